/*
 * The three constructors chain to the last one, which hands this view to a RoundViewDelegate. The
 * delegate reads the background colour the layout already set and swaps in its own
 * GradientDrawable. Later colour changes go through the delegate's setBackgroundColor, which
 * recolours that same drawable and sets it again.
 */
package com.priredor.hexin.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose background is a rounded rectangle. The colour comes from the layout's
 * android:background colour (transparent if none) and can be changed through getDelegate().
 */
public class RoundRelativeLayout extends RelativeLayout {
    private final RoundViewDelegate delegate;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super has applied android:background, which the delegate reads in its
        // constructor.
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    /**
     * Paints its view's background as a rounded rectangle of one colour.
     */
    public static class RoundViewDelegate {
        private final View view;
        private final GradientDrawable background = new GradientDrawable();
        private int backgroundColor;

        public RoundViewDelegate(View view) {
            this.view = view;
            Drawable current = view.getBackground();
            // Only a plain colour background is kept; an image, selector or no background falls
            // back to fully transparent.
            backgroundColor = current instanceof ColorDrawable
                    ? ((ColorDrawable) current).getColor() : 0x00000000;
            background.setShape(GradientDrawable.RECTANGLE);
            // 5 dp in pixels: density 2.0 gives a 10 px radius.
            background.setCornerRadius(5 * view.getResources().getDisplayMetrics().density);
            apply();
        }

        public void setBackgroundColor(int color) {
            backgroundColor = color;
            apply();
        }

        private void apply() {
            background.setColor(backgroundColor);
            // The drawable is set again after each colour change, so the view's background is
            // always this rounded drawable in the current colour.
            view.setBackground(background);
        }
    }
}
