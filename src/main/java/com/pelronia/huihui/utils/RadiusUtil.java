package com.pelronia.huihui.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * A rectangle background with rounded corners, used in place of XML shape drawables.
 * Corner radii are in pixels and go top-left, top-right, bottom-right, bottom-left. With stroke
 * true only a 1px outline in the colour is drawn and the inside stays transparent.
 */
public class RadiusUtil extends GradientDrawable {
    private boolean stroke;

    public RadiusUtil(int radius, boolean stroke, int color) {
        this(radius, radius, radius, radius, stroke, color);
    }

    public RadiusUtil(int topLeft, int topRight, int bottomRight, int bottomLeft, boolean stroke, int color) {
        this.stroke = stroke;
        setShape(GradientDrawable.RECTANGLE);
        setRadius(topLeft, topRight, bottomRight, bottomLeft);
        applyColor(color);
    }

    /**
     * Colour as parsed by Color.parseColor, e.g. "#383838".
     */
    public void setColor(String color) {
        applyColor(Color.parseColor(color));
    }

    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    private void applyColor(int color) {
        if (stroke) {
            setColor(Color.TRANSPARENT);
            setStroke(1, color);
        } else {
            setColor(color);
        }
    }
}
