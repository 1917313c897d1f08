/*
 * Slides a row's foreground sideways over a background pinned at the right edge, driven by touch.
 * bindChildren picks the two views whenever children change, and onMeasure and onLayout size and
 * place them. The foreground's translationX is the only position state: the intercept and touch
 * handlers move it while a finger drags, and animateTo settles it at 0 or at minus the background
 * width. mOpened changes only when a settle animation ends, and onLayout reapplies it so that a
 * new layout keeps an open row open.
 */
package com.priredor.hexin.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row that slides open sideways. Its first child is the background (e.g. a delete button)
 * at the right edge, its second child the foreground that covers the row; dragging the
 * foreground to the left uncovers the background. Let go past half of the background's width it
 * opens, otherwise it closes. With a single child that child is the foreground and nothing opens;
 * with none, the row itself is the foreground.
 * <p>
 * Taps on the foreground and background go to the DragStateListener; a tap on the foreground of
 * an open row only closes it.
 */
public class DragView extends ViewGroup {
    /**
     * Receives open/close changes and taps; every call site checks it for null, so it may stay
     * unset.
     */
    private DragStateListener mListener;
    private View mBackgroundView;
    private View mForegroundView;
    /**
     * Distance in pixels a finger must travel sideways before a touch counts as a drag rather than
     * a tap.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Foreground translation at ACTION_DOWN; a drag adds the finger's x offset to this, so
     * dragging an open row starts from its open position.
     */
    private float mStartTranslation;
    /**
     * Set once a move passes the slop; while it is true this view intercepts and owns the gesture.
     */
    private boolean mDragging;
    /**
     * Settled state, set only in the animation end callback; a drag in progress does not change
     * it.
     */
    private boolean mOpened;
    private ValueAnimator mAnimator;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Acts only when there are no children, so a tap on the bare row still reaches
        // onForegroundViewClick, with the row as both arguments.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mForegroundView == null && mListener != null) {
                    mListener.onForegroundViewClick(DragView.this, DragView.this);
                }
            }
        });
    }

    public void setOnDragStateListener(DragStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Runs for each added child, so after the second addView the roles move: the first child
        // becomes the background and the second the foreground.
        bindChildren();
    }

    private void bindChildren() {
        int count = getChildCount();
        if (count >= 2) {
            mBackgroundView = getChildAt(0);
            mForegroundView = getChildAt(1);
        } else if (count == 1) {
            mBackgroundView = null;
            mForegroundView = getChildAt(0);
        } else {
            mBackgroundView = null;
            mForegroundView = null;
        }
        if (mForegroundView != null) {
            // Being clickable lets the foreground take ACTION_DOWN, so taps reach it and
            // onInterceptTouchEvent sees the start of each gesture.
            mForegroundView.setClickable(true);
            mForegroundView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an open row closes it instead of reporting a click.
                    if (mOpened) {
                        closeAnim();
                    } else if (mListener != null) {
                        mListener.onForegroundViewClick(DragView.this, v);
                    }
                }
            });
        }
        if (mBackgroundView != null) {
            mBackgroundView.setClickable(true);
            mBackgroundView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBackgroundViewClick(DragView.this, v);
                    }
                }
            });
        }
    }

    /** How far the foreground can slide: the background's width. */
    private int getDragRange() {
        return mBackgroundView == null ? 0 : mBackgroundView.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (mForegroundView != null) {
            // The foreground decides the row height; with an unspecified width it also decides the
            // row width.
            measureChild(mForegroundView, widthMeasureSpec, heightMeasureSpec);
            height = mForegroundView.getMeasuredHeight();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = mForegroundView.getMeasuredWidth();
            }
        }
        if (mBackgroundView != null) {
            // The background is stretched to the foreground's height, and its width is capped at
            // the row's width, so the drag range never exceeds the row.
            int heightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : heightMeasureSpec;
            measureChild(mBackgroundView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightSpec);
            height = Math.max(height, mBackgroundView.getMeasuredHeight());
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in this view's own coordinates, so the right edge is the width, not
        // r.
        int width = r - l;
        int top = getPaddingTop();
        if (mBackgroundView != null) {
            int bw = mBackgroundView.getMeasuredWidth();
            // Pinned to the right edge at its own measured width: a row of 1080 with a background
            // of 240 gives a left edge of 840.
            mBackgroundView.layout(width - bw, top, width, top + mBackgroundView.getMeasuredHeight());
        }
        if (mForegroundView != null) {
            mForegroundView.layout(0, top, width, top + mForegroundView.getMeasuredHeight());
            // Layout puts the foreground at 0, so the translation is reapplied from the settled
            // state.
            mForegroundView.setTranslationX(mOpened ? -getDragRange() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no background width there is nothing to uncover, so touches go to the children
        // untouched.
        if (mForegroundView == null || getDragRange() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settle animation; its end callback is removed first, so
                // mOpened and the listener stay as they were.
                cancelAnimation();
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartTranslation = mForegroundView.getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mainly horizontal move past the slop is taken, so vertical scrolls still
                // reach a scrolling parent.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    // Stops the scrolling parent from taking the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mForegroundView == null || getDragRange() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartTranslation = mForegroundView.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Clamped between minus the range and 0: with a range of 200 and a start of 0,
                    // dx -50 gives -50, dx -260 gives -200 and dx +30 gives 0; from open (-200),
                    // dx +80 gives -120.
                    float translation = Math.max(-getDragRange(), Math.min(0, mStartTranslation + dx));
                    mForegroundView.setTranslationX(translation);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Past half the range it opens: with a range of 200, a translation of -120
                    // gives 120 > 100 and opens, while -80 closes.
                    if (-mForegroundView.getTranslationX() > getDragRange() / 2f) {
                        openAnim();
                    } else {
                        closeAnim();
                    }
                }
                // Hands interception back to the parent whether or not a drag happened.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void openAnim() {
        animateTo(-getDragRange(), true);
    }

    /**
     * Slides the foreground back over the background.
     */
    public void closeAnim() {
        animateTo(0, false);
    }

    private void animateTo(float translation, final boolean open) {
        cancelAnimation();
        if (mForegroundView == null) {
            return;
        }
        // Starts from the current translation, so a settle picks up wherever the finger left off;
        // it takes 200 ms whatever the distance.
        mAnimator = ValueAnimator.ofFloat(mForegroundView.getTranslationX(), translation);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mForegroundView.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is told only on a real change, so closing an already closed row
                // calls nothing.
                boolean was = mOpened;
                mOpened = open;
                if (mListener != null && was != open) {
                    if (open) {
                        mListener.onOpened(DragView.this);
                    } else {
                        mListener.onClosed(DragView.this);
                    }
                }
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            // Listeners are removed before cancel because ValueAnimator.cancel also runs
            // onAnimationEnd, which would record a state the foreground never reached.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    public interface DragStateListener {
        void onOpened(DragView dragView);

        void onClosed(DragView dragView);

        void onForegroundViewClick(DragView dragView, View v);

        void onBackgroundViewClick(DragView dragView, View v);
    }
}
