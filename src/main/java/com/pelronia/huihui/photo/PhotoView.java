/*
 * Keeps two matrices. The base one is rebuilt whenever the drawable or the frame changes, and the
 * gestures scale and translate the other one. Every change goes through applyMatrix, which first
 * moves the picture so it is centred when smaller than the view, or leaves no gap at an edge when
 * larger, then draws base followed by supplement. Touches pass to a scale detector and then a
 * gesture detector. The double-tap zoom is animated with runnables posted frame by frame.
 */
package com.pelronia.huihui.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView for looking at one picture: it is fitted to the view and centred, can be zoomed
 * with two fingers (1x to 3x) or a double tap (1x / 2x, animated), and dragged while zoomed. A
 * single tap is a click, so an OnClickListener set on the view hears it.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;
    private static final long ZOOM_DURATION = 200L;

    /** Fits the drawable into the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and pan on top of mBaseMatrix. */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused for the base-then-supplement product on each apply, so no matrix is allocated per
     * frame.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array that getScale reads the matrix into.
     */
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Goes to super because the override below drops every call; MATRIX is needed for
        // setImageMatrix to take effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the step so the zoom lands exactly on a bound. For example, at 2.8 with
                // factor 1.2 the target is 3.36, so the factor becomes 3 / 2.8 ≈ 1.071, which ends
                // at 3.
                float target = getScale() * factor;
                if (target < MIN_SCALE) {
                    factor = MIN_SCALE / getScale();
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / getScale();
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes the detector go on to report scrolls and taps for
                // this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While two fingers are scaling, the scale focus already moves the picture, so
                // panning is skipped.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX/Y are the previous position minus the current one, so they are negated
                // to follow the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x, with 0.01 of slack for float drift, it zooms to 2x; otherwise it goes
                // back to 1x. For example, 1.5 goes to 2, and 2.5 goes to 1.
                float target = getScale() < MID_SCALE - 0.01f ? MID_SCALE : MIN_SCALE;
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Zooming needs the matrix; other scale types are not taken.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call this before the fields of this class are
        // initialised, and then mSuppMatrix is still null.
        if (mSuppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The matrix is reset only when the frame really changes, so a relayout at the same size
        // keeps the zoom.
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        if (getParent() != null && getScale() > MIN_SCALE) {
            // While zoomed the picture takes the drag, not a pager or list around it.
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
        }
        return handled || super.onTouchEvent(event);
    }

    /** Current zoom on top of the fitted size; 1 when not zoomed. */
    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Gestures only scale by equal x and y factors and never rotate, so the x scale is the
        // zoom.
        return mValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        mSuppMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        // Without a drawable or a size the base stays identity. For example, a 1000x500 picture in
        // a 500x500 view gets scale 0.5 and 125px of offset above and below.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the picture on screen, then hands the combined matrix to the ImageView. */
    private void applyMatrix() {
        checkBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private void checkBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The current display matrix maps the picture's own rectangle to where it now lies in the
        // view.
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(mDisplayRect);
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // If the picture is narrower than the view it is centred; otherwise a gap at one edge is
        // closed. For example, with a 500px view, a 1000px picture whose left is at 50 gets dx =
        // -50.
        if (mDisplayRect.width() <= vw) {
            dx = (vw - mDisplayRect.width()) / 2 - mDisplayRect.left;
        } else if (mDisplayRect.left > 0) {
            dx = -mDisplayRect.left;
        } else if (mDisplayRect.right < vw) {
            dx = vw - mDisplayRect.right;
        }
        if (mDisplayRect.height() <= vh) {
            dy = (vh - mDisplayRect.height()) / 2 - mDisplayRect.top;
        } else if (mDisplayRect.top > 0) {
            dy = -mDisplayRect.top;
        } else if (mDisplayRect.bottom < vh) {
            dy = vh - mDisplayRect.bottom;
        }
        // The correction goes into the supplementary matrix, so the next gesture starts from the
        // bounded position.
        mSuppMatrix.postTranslate(dx, dy);
    }

    private void zoomTo(final float targetScale, final float focusX, final float focusY) {
        final float startScale = getScale();
        final long start = System.currentTimeMillis();
        Runnable step = new Runnable() {
            @Override
            public void run() {
                // Fraction of the 200ms elapsed, capped at 1 so the last frame lands on the
                // target.
                float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) ZOOM_DURATION);
                float wanted = startScale + (targetScale - startScale) * t;
                // The factor is taken relative to the current scale. For example, going from 1 to
                // 2, at t = 0.5 the wanted scale is 1.5; at a current 1.2 that posts 1.25.
                float factor = wanted / getScale();
                mSuppMatrix.postScale(factor, factor, focusX, focusY);
                applyMatrix();
                // Posts itself again until the full duration has passed.
                if (t < 1f) {
                    postNextFrame(this);
                }
            }
        };
        postNextFrame(step);
    }

    private void postNextFrame(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            SDK16.postOnAnimation(this, runnable);
        } else {
            // 1000 / 60 is integer division, 16ms, about one frame at 60 fps.
            postDelayed(runnable, 1000 / 60);
        }
    }
}
