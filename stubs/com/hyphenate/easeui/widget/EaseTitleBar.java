/* Small replacement of the EaseUI kit class EaseTitleBar: a title bar with a back area on the left, a title and an optional image button on the right. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseTitleBar extends RelativeLayout {

    private final LinearLayout leftLayout;
    private final ImageView leftImage;
    private final TextView leftText;
    private final RelativeLayout rightLayout;
    private final ImageView rightImage;
    private final TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only RelativeLayout sees attrs: the kit's title bar attributes (title text, left and right
     * images, background) are not read here. The title therefore starts empty and the right button
     * hidden until code sets them.
     */
    public EaseTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float d = context.getResources().getDisplayMetrics().density;
        int height = (int) (48 * d);
        int pad = (int) (12 * d);
        setBackgroundColor(context.getResources().getColor(R.color.top_color));
        setMinimumHeight(height);

        leftLayout = new LinearLayout(context);
        leftLayout.setId(R.id.ease_title_left);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(pad, 0, pad, 0);
        leftImage = new ImageView(context);
        leftImage.setVisibility(GONE);
        leftLayout.addView(leftImage, new LinearLayout.LayoutParams((int) (24 * d), (int) (24 * d)));
        leftText = new TextView(context);
        leftText.setText(R.string.ease_title_back);
        leftText.setTextColor(Color.WHITE);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftLayout.addView(leftText);
        LayoutParams ll = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        ll.addRule(ALIGN_PARENT_LEFT);
        ll.addRule(CENTER_VERTICAL);
        addView(leftLayout, ll);

        titleView = new TextView(context);
        titleView.setId(R.id.ease_title_text);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams tl = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tl.addRule(CENTER_IN_PARENT);
        addView(titleView, tl);

        rightLayout = new RelativeLayout(context);
        rightLayout.setId(R.id.ease_title_right);
        rightLayout.setPadding(pad, 0, pad, 0);
        rightImage = new ImageView(context);
        LayoutParams il = new LayoutParams((int) (24 * d), (int) (24 * d));
        il.addRule(CENTER_IN_PARENT);
        rightLayout.addView(rightImage, il);
        rightLayout.setVisibility(GONE);
        LayoutParams rl = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rl.addRule(ALIGN_PARENT_RIGHT);
        rl.addRule(CENTER_VERTICAL);
        addView(rightLayout, rl);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
        leftText.setVisibility(GONE);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    /** Shows the right button with the given image. */
    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightLayout.setVisibility(VISIBLE);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }

    public View getRightLayout() {
        return rightLayout;
    }
}
