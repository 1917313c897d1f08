/* Small replacement of the EaseUI kit class EaseSwitchButton: an on/off switch drawn as a track with a knob; the owner flips it. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class EaseSwitchButton extends FrameLayout {

    private static final int COLOR_OPEN = Color.parseColor("#4CD964");
    private static final int COLOR_CLOSE = Color.parseColor("#CCCCCC");

    private final View track;
    private final View knob;
    private final GradientDrawable trackBg;
    private boolean open;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only FrameLayout sees attrs: the kit's own switch attributes, such as the starting status
     * and the open and close images, are not read here, so every switch starts closed and is drawn
     * as a coloured track.
     */
    public EaseSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float d = context.getResources().getDisplayMetrics().density;
        trackBg = new GradientDrawable();
        trackBg.setCornerRadius(14 * d);
        track = new View(context);
        track.setBackground(trackBg);
        LayoutParams tl = new LayoutParams((int) (50 * d), (int) (28 * d), Gravity.END | Gravity.CENTER_VERTICAL);
        addView(track, tl);

        GradientDrawable knobBg = new GradientDrawable();
        knobBg.setShape(GradientDrawable.OVAL);
        knobBg.setColor(Color.WHITE);
        knob = new View(context);
        knob.setBackground(knobBg);
        addView(knob, new LayoutParams((int) (24 * d), (int) (24 * d), Gravity.END | Gravity.CENTER_VERTICAL));
        apply();
    }

    public boolean isSwitchOpen() {
        return open;
    }

    public void openSwitch() {
        open = true;
        apply();
    }

    public void closeSwitch() {
        open = false;
        apply();
    }

    /** Colours the track and moves the knob to the right (open) or left (closed) end of it. */
    private void apply() {
        float d = getResources().getDisplayMetrics().density;
        trackBg.setColor(open ? COLOR_OPEN : COLOR_CLOSE);
        LayoutParams kl = (LayoutParams) knob.getLayoutParams();
        kl.rightMargin = (int) ((open ? 2 : 24) * d);
        knob.setLayoutParams(kl);
        setContentDescription(open ? "on" : "off");
        track.invalidate();
    }
}
