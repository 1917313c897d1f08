/*
 * Keeps one float, mPosition, as the wheel's whole state: the gesture detector shifts it during a
 * drag, a ValueAnimator moves it to a whole item after a fling, tap or release, and onDraw lays
 * the rows out from it. getCurrentItem rounds and wraps mPosition, or reads the animation's target
 * while one runs. The listener hears of a change only when an animation finishes uncancelled and
 * the settled item differs from the last one reported, while setCurrentItem moves silently. A
 * missing or empty adapter makes each path fall back to position 0.
 */
package com.pelronia.huihui.wheel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.pelronia.huihui.wheel.adapter.WheelAdapter;
import com.pelronia.huihui.wheel.listener.OnItemSelectedListener;

/**
 * One column of a picker: the adapter's items stacked vertically, the one between the two lines
 * in the middle being the selected one. Dragging scrolls it, a fling carries on and slows down,
 * and it always comes to rest on an item; tapping an item above or below the middle brings it to
 * the middle. Cyclic wheels wrap from the last item to the first.
 */
public class WheelView extends View {
    /**
     * The view is measured for this many rows; onDraw draws one extra row on each side so rows
     * sliding in at the edges are not cut off.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * Row height is the text size times this: 18 sp at a scale of 2 gives 36 px text and 79.2 px
     * rows, so the view asks for int(79.2 × 7) = 554 px plus padding.
     */
    private static final float LINE_SPACING = 2.2f;
    private static final int COLOR_CENTER = 0xFF2A2A2A;
    private static final int COLOR_OUTER = 0xFFA8A8A8;
    private static final int COLOR_DIVIDER = 0xFFD5D5D5;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mListener;
    private boolean mCyclic;
    private String mLabel;
    /** Scroll position in items: 0 is the first item in the middle, 1.5 halfway to the third. */
    private float mPosition;
    /**
     * Item last passed to the listener, -1 for none; settling again on the same item is not
     * reported.
     */
    private int mLastReported = -1;
    private float mTextSizePx;
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private final GestureDetector mGestureDetector;
    private ValueAnimator mAnimator;
    /**
     * Where the running animation will stop; on a cyclic wheel it can lie outside 0..count-1 until
     * it is normalized at the end.
     */
    private int mAnimationTarget;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCenterPaint.setColor(COLOR_CENTER);
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mOuterPaint.setColor(COLOR_OUTER);
        mOuterPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(COLOR_DIVIDER);
        // At least one pixel, so the dividers stay visible on low-density screens.
        mDividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setTextSize(18);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping a running fling on touch down lets the finger catch the wheel; the
                // cancelled animation neither snaps nor reports.
                cancelAnimation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so moving the finger up by
                // one row height adds 1 and brings the next item to the middle.
                mPosition = clampDrag(mPosition + distanceY / getItemHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The wheel travels on for about a quarter of a second's worth of the fling speed.
                float travel = -velocityY * 0.25f / getItemHeight();
                // An upward fling of 3000 px/s on 79.2 px rows travels 9.47 items, so from item 2
                // it aims at round(11.47) = 11, which animateTo clamps on a non-cyclic wheel.
                animateTo(Math.round(mPosition + travel), 600);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Distance of the tap from the middle in rows: a tap 1.2 rows below it moves the
                // wheel to round(position + 1.2), one item on.
                float offset = (e.getY() - getHeight() / 2f) / getItemHeight();
                animateTo(Math.round(mPosition + offset), 250);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        // Position and report memory are reset so the new items start at 0 and the first settled
        // item is reported even when it is 0.
        cancelAnimation();
        mAdapter = adapter;
        mPosition = 0;
        mLastReported = -1;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        // getCurrentItem already sees the new mode, so the position is folded into 0..count-1 and
        // a fractional drag position is rounded.
        mPosition = getCurrentItem();
        invalidate();
    }

    /**
     * Text drawn after the middle item, e.g. "年".
     */
    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float sp) {
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        mCenterPaint.setTextSize(mTextSizePx);
        mOuterPaint.setTextSize(mTextSizePx * 0.9f);
        requestLayout();
        invalidate();
    }

    /**
     * Puts item index in the middle at once, without telling the listener. An index outside the
     * items is clamped.
     */
    public void setCurrentItem(int index) {
        cancelAnimation();
        int count = getItemsCount();
        // Clamped, not wrapped, even on a cyclic wheel: -1 with 12 items gives 0.
        mPosition = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        // Recorded as reported so a later settle on this same item does not call the listener.
        mLastReported = (int) mPosition;
        invalidate();
    }

    /**
     * The item in the middle, or 0 when there are no items. While the wheel is still moving it is
     * the item it will come to rest on.
     */
    public int getCurrentItem() {
        if (mAnimator != null && mAnimator.isRunning()) {
            return normalize(mAnimationTarget);
        }
        // A cyclic wheel of 12 at -1.4 rounds to -1 and wraps to 11; a non-cyclic one at 11.4
        // gives 11.
        return normalize(Math.round(mPosition));
    }

    public int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private float getItemHeight() {
        return mTextSizePx * LINE_SPACING;
    }

    private int normalize(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        if (mCyclic) {
            // Java's % keeps the sign of the dividend, so adding count turns -1 into 11 for 12
            // items.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    /** Lets a drag go at most half an item beyond either end of a non-cyclic wheel. */
    private float clampDrag(float position) {
        int count = getItemsCount();
        if (mCyclic || count == 0) {
            return count == 0 ? 0 : position;
        }
        // With 12 items a drag can reach -0.5 to 11.5; the release then snaps back to 0 or 11.
        return Math.max(-0.5f, Math.min(position, count - 0.5f));
    }

    private void animateTo(int target, long duration) {
        cancelAnimation();
        int count = getItemsCount();
        if (count == 0) {
            mPosition = 0;
            invalidate();
            return;
        }
        if (!mCyclic) {
            // Cyclic targets are neither clamped nor wrapped here, so the wheel runs the short way
            // across the wrap, for example from 11.3 up to 12 rather than back down to 0.
            target = Math.max(0, Math.min(target, count - 1));
        }
        mAnimationTarget = target;
        // Starts from the current, possibly fractional, position so the motion carries on without
        // a jump.
        mAnimator = ValueAnimator.ofFloat(mPosition, target);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        final int end = target;
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator.cancel calls onAnimationEnd after onAnimationCancel; this flag keeps a
            // cancelled run from snapping the position and calling the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // A cyclic wheel keeps its position small, so it never drifts far from 0.
                mPosition = normalize(end);
                invalidate();
                // Here getCurrentItem gives normalize(end) whether it reads the animation target
                // or the position just set.
                reportSelection();
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            // Cancelling fires the end listener above, whose flag makes it do nothing.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void reportSelection() {
        int current = getCurrentItem();
        if (current != mLastReported) {
            mLastReported = current;
            if (mListener != null) {
                mListener.onItemSelected(current);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without items the touch is consumed but no gesture runs.
        if (getItemsCount() == 0) {
            return true;
        }
        // Fed first so a fling or tap can start its animation before the release check below sees
        // it.
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && (mAnimator == null || !mAnimator.isRunning())) {
            // A release that started no fling or tap animation snaps to the nearest item, so 4.6
            // goes to 5 in 150 ms.
            animateTo(Math.round(mPosition), 150);
        }
        if (getParent() != null) {
            // While the finger is down the parent may not intercept, so a scrolling container does
            // not take the vertical drag; the release hands control back.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_CANCEL);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getItemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        int widest = 0;
        int count = getItemsCount();
        // At most the first 200 texts are measured, bounding the cost for long lists.
        for (int i = 0; i < count && i < 200; i++) {
            widest = Math.max(widest, (int) mCenterPaint.measureText(getText(i)));
        }
        if (mLabel != null) {
            // The label width is counted twice so the centred text has equal room on both sides
            // while the label sits on the right.
            widest += (int) mCenterPaint.measureText(mLabel) * 2;
        }
        // One text size of margin on each side.
        int width = widest + (int) mTextSizePx * 2 + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two dividers frame the middle row, one row height apart.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mDividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mDividerPaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Half of 7 is 3 rows on each side, and one more covers a row partly scrolled in: at 2.5
        // rows -2 to 7 are visited.
        int half = VISIBLE_ITEMS / 2 + 1;
        int first = (int) Math.floor(mPosition) - half;
        int last = (int) Math.ceil(mPosition) + half;
        for (int k = first; k <= last; k++) {
            int index;
            if (mCyclic) {
                index = ((k % count) + count) % count;
            } else if (k < 0 || k >= count) {
                continue;
            } else {
                index = k;
            }
            float y = centerY + (k - mPosition) * itemHeight;
            // Only the row within half a row of the middle gets the dark full-size paint; the
            // others use the lighter paint at 0.9 of the size.
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? mCenterPaint : mOuterPaint;
            String text = getText(index);
            paint.getTextBounds(text, 0, text.length(), mTextBounds);
            // Half the text bounds' height below the row centre puts the glyphs roughly in the
            // vertical middle of the row.
            float baseline = y + mTextBounds.height() / 2f;
            canvas.drawText(text, centerX, baseline, paint);
        }
        if (mLabel != null) {
            String middle = getText(getCurrentItem());
            // The text is centre-aligned, so the label's centre goes half the middle text past
            // centre, plus half the label and a quarter text size gap: widths 40 and 18 with 36 px
            // text put it at centre + 38.
            float x = centerX + mCenterPaint.measureText(middle) / 2 + mCenterPaint.measureText(mLabel) / 2 + mTextSizePx / 4;
            mCenterPaint.getTextBounds(mLabel, 0, mLabel.length(), mTextBounds);
            canvas.drawText(mLabel, x, centerY + mTextBounds.height() / 2f, mCenterPaint);
        }
    }

    private String getText(int index) {
        Object item = mAdapter.getItem(index);
        // A null item draws as empty text.
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        // cancelAnimation clears mAnimator first, so this rounds where the wheel stopped, not the
        // target, and settles there without telling the listener.
        mPosition = getCurrentItem();
        super.onDetachedFromWindow();
    }
}
