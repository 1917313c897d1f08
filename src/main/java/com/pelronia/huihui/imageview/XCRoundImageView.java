package com.pelronia.huihui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView drawn as a circle (type 1, the default) or as a rectangle with rounded corners
 * (type 2). The picture is scaled to cover the view (centre crop) and clipped to the shape.
 */
public class XCRoundImageView extends AppCompatImageView {
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_ROUND = 2;
    private static final int DEFAULT_BORDER_RADIUS_DP = 10;

    private int mType = TYPE_CIRCLE;
    /** Corner radius in pixels for TYPE_ROUND. */
    private int mBorderRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public XCRoundImageView(Context context) {
        this(context, null);
    }

    public XCRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderRadius = dp(DEFAULT_BORDER_RADIUS_DP);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * TYPE_CIRCLE (1) or TYPE_ROUND (2); other values draw the circle.
     */
    public void setType(int type) {
        mType = type == TYPE_ROUND ? TYPE_ROUND : TYPE_CIRCLE;
        invalidate();
    }

    /**
     * Corner radius in dp for TYPE_ROUND.
     */
    public void setRoundBorderRadius(int radiusDp) {
        int px = dp(radiusDp);
        if (px != mBorderRadius) {
            mBorderRadius = px;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        mClipPath.reset();
        if (mType == TYPE_CIRCLE) {
            addCircle(mClipPath, w, h);
        } else {
            mRect.set(0, 0, w, h);
            mClipPath.addRoundRect(mRect, mBorderRadius, mBorderRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Adds the TYPE_CIRCLE shape for a view of w x h pixels to the clip path.
     */
    protected void addCircle(Path clipPath, int w, int h) {
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
