/*
 * Measures every adapter row itself with an unbounded spec. It takes the widest row and the sum of
 * the row heights plus dividers and padding, and hands both to ListView as exact sizes. With no
 * adapter or no rows it measures like a plain list.
 */
package com.pelronia.huihui.navmenulist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * An EventListView as wide as its widest row (within what the parent allows) and as tall as all
 * its rows, so it can sit in a wrap_content popup.
 */
public class AutoWidthListView extends EventListView {

  public AutoWidthListView(Context context) {
    super(context);
  }

  public AutoWidthListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoWidthListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    ListAdapter adapter = getAdapter();
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    if (adapter == null || adapter.getCount() == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    int maxWidth = 0;
    int totalHeight = 0;
    int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    for (int i = 0; i < adapter.getCount(); i++) {
      // A new row is built for each position on every measure pass, with no recycled view, so the
      // cost grows with the row count.
      View row = adapter.getView(i, null, this);
      if (row.getLayoutParams() == null) {
        // A row built without layout params is given wrap_content on both sides before it is
        // measured.
        row.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
      }
      row.measure(unspecified, unspecified);
      maxWidth = Math.max(maxWidth, row.getMeasuredWidth());
      totalHeight += row.getMeasuredHeight();
    }
    // Dividers lie only between rows: three 40px rows with a 2px divider give 120 + 4 = 124.
    totalHeight += getDividerHeight() * (adapter.getCount() - 1);
    int width = maxWidth + getPaddingLeft() + getPaddingRight();
    if (widthMode != MeasureSpec.UNSPECIFIED) {
      // Under AT_MOST or EXACTLY the width is capped at the parent's size; the height is never
      // capped.
      width = Math.min(width, widthSize);
    }
    int height = totalHeight + getPaddingTop() + getPaddingBottom();
    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }
}
