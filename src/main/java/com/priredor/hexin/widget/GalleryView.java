package com.priredor.hexin.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal Gallery in which the item in the middle is drawn at full size and the others
 * smaller and fainter the further they are from the middle.
 */
@SuppressWarnings("deprecation")
public class GalleryView extends Gallery {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 0.5f;

    public GalleryView(Context context) {
        this(context, null);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStaticTransformationsEnabled(true);
        setSpacing(0);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        int center = getWidth() / 2;
        int childCenter = child.getLeft() + child.getWidth() / 2;
        int childWidth = Math.max(1, child.getWidth());
        // 0 in the middle, 1 one item width away or further.
        float distance = Math.min(1f, Math.abs(center - childCenter) / (float) childWidth);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        t.setAlpha(1f - (1f - MIN_ALPHA) * distance);
        Matrix matrix = t.getMatrix();
        matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }
}
