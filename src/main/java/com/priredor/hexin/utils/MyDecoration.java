/*
 * Normalizes the orientation once in the constructor, then both callbacks use it. getItemOffsets
 * reserves size pixels below or to the right of each child, and onDraw fills exactly that strip
 * with the divider paint. The gap and the line both come from the single size field, so they
 * always match.
 */
package com.priredor.hexin.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priredor.hexin.R;

/**
 * A 1px divider in div_color after every item of a list. orientation is the divider's own
 * direction: LinearLayoutManager.HORIZONTAL (0) draws a horizontal line under each item of a
 * vertical list, LinearLayoutManager.VERTICAL (1) a vertical line to the right of each item of a
 * horizontal list.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final Paint paint = new Paint();
    private final int size;

    @SuppressWarnings("deprecation")
    public MyDecoration(Context context, int orientation) {
        // Any value other than VERTICAL, including an unknown constant, is treated as HORIZONTAL.
        this.orientation = orientation == LinearLayoutManager.VERTICAL
                ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL;
        paint.setColor(context.getResources().getColor(R.color.div_color));
        paint.setStyle(Paint.Style.FILL);
        // Half a dp rounded down but never under 1 px: density 3.0 gives 1, density 4.0 gives 2,
        // and density 1.0 gives 0 and so 1.
        size = Math.max(1, (int) (context.getResources().getDisplayMetrics().density * 0.5f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // Bottom inset only, so every child, the last included, gets the divider gap under it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children attached now are drawn, so the lines follow the rows on screen rather
        // than the adapter's items.
        int childCount = parent.getChildCount();
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts below the child's bottom margin and moves with translationY, so
                // it follows a row while the row is animated.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + size, paint);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same as the horizontal case turned sideways: right edge plus right margin plus
                // translationX, spanning the list's inner height.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, top, left + size, bottom, paint);
            }
        }
    }
}
