package com.priredor.hexin.ui.apply.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView clipped to an oval filling the view (type 0, the default) or to a rectangle with
 * rounded corners (type 1). The picture is scaled to cover the view (centre crop).
 */
public class ZQImageViewRoundOval extends AppCompatImageView {
    public static final int TYPE_OVAL = 0;
    public static final int TYPE_ROUND = 1;
    private static final int DEFAULT_RADIUS_DP = 10;

    private int mType = TYPE_OVAL;
    /** Corner radius in pixels for TYPE_ROUND. */
    private int mRoundRadius;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public ZQImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoundRadius = dp(DEFAULT_RADIUS_DP);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * TYPE_OVAL (0) or TYPE_ROUND (1); other values draw the oval.
     */
    public void setType(int type) {
        mType = type == TYPE_ROUND ? TYPE_ROUND : TYPE_OVAL;
        invalidate();
    }

    /**
     * Corner radius in dp for TYPE_ROUND.
     */
    public void setRoundRadius(int radiusDp) {
        mRoundRadius = dp(radiusDp);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        mRect.set(0, 0, w, h);
        mClipPath.reset();
        if (mType == TYPE_OVAL) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mRoundRadius, mRoundRadius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
