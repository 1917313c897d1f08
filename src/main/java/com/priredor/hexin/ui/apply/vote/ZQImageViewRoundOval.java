package com.priredor.hexin.ui.apply.vote;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.pelronia.huihui.imageview.XCRoundImageView;

/**
 * An ImageView clipped to an oval filling the view (type 0, the default) or to a rectangle with
 * rounded corners (type 1). The picture is scaled to cover the view (centre crop).
 */
public class ZQImageViewRoundOval extends XCRoundImageView {
    public static final int TYPE_OVAL = 0;
    public static final int TYPE_ROUND = 1;

    private final RectF mRect = new RectF();

    public ZQImageViewRoundOval(Context context) {
        this(context, null);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZQImageViewRoundOval(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TYPE_OVAL (0) or TYPE_ROUND (1); other values draw the oval.
     */
    @Override
    public void setType(int type) {
        super.setType(type == TYPE_ROUND ? XCRoundImageView.TYPE_ROUND : XCRoundImageView.TYPE_CIRCLE);
    }

    /**
     * Corner radius in dp for TYPE_ROUND.
     */
    public void setRoundRadius(int radiusDp) {
        setRoundBorderRadius(radiusDp);
    }

    /**
     * The oval fills the whole view.
     */
    @Override
    protected void addCircle(Path clipPath, int w, int h) {
        mRect.set(0, 0, w, h);
        clipPath.addOval(mRect, Path.Direction.CW);
    }
}
