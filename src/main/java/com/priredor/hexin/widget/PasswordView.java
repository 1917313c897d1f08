/*
 * Builds a fixed pay-password pad in code, from top to bottom: title bar, six boxes, forget link
 * and number pad. The typed digits live only in mPassword. Key taps go through inputDigit and
 * deleteDigit, which change it and then redraw the boxes with refreshBoxes, and inputDigit calls
 * the finish listener when the sixth digit lands. Close and forget actions are not handled here:
 * getCancelImageView and getForgetTextView hand those views out for the caller to wire.
 */
package com.priredor.hexin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priredor.hexin.R;

/**
 * The pay-password pad: a title bar with a close icon, six boxes that show a dot for each digit
 * typed, a "忘记密码？" link and a number pad of its own (1-9, 0 and 删除), so no system keyboard
 * is needed. When the sixth digit is typed the OnPasswordInputFinish listener is called;
 * getStrPassword() then gives the six digits.
 */
public class PasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    /**
     * Holds at most LENGTH digits; the boxes show only a dot for each digit, never the digit
     * itself.
     */
    private final StringBuilder mPassword = new StringBuilder();
    /**
     * One box per position, filled by buildBoxes in the constructor before any key can be tapped.
     */
    private final TextView[] mBoxes = new TextView[LENGTH];
    private ImageView mCancelImageView;
    private TextView mForgetTextView;
    private OnPasswordInputFinish mOnFinish;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        buildTitleBar(context);
        buildBoxes(context);
        buildForget(context);
        buildKeyboard(context);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: at density 2.0, dp(0.5f) gives 1 and dp(48) gives 96; at
        // density 1.5, dp(0.5f) gives (int) 1.25 = 1.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void buildTitleBar(Context context) {
        RelativeLayout bar = new RelativeLayout(context);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        mCancelImageView = new ImageView(context);
        // Fixed ids let the caller look these views up by id as well as through the getters.
        mCancelImageView.setId(R.id.img_pwd_cancel);
        mCancelImageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mCancelImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mCancelImageView.setPadding(dp(12), dp(12), dp(12), dp(12));
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(dp(48), dp(48));
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(mCancelImageView, cancelParams);

        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(title, titleParams);
    }

    private void buildBoxes(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.WHITE);
        frame.setStroke(dp(1), 0xFFCCCCCC);
        row.setBackground(frame);
        LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        rowParams.setMargins(dp(20), dp(12), dp(20), 0);
        addView(row, rowParams);
        // Boxes share the row equally by weight 1; a 1 dp divider goes before every box but the
        // first, so six boxes get five dividers.
        for (int i = 0; i < LENGTH; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFCCCCCC);
                row.addView(divider, new LayoutParams(dp(1), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(0xFF333333);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            row.addView(box, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mBoxes[i] = box;
        }
    }

    private void buildForget(Context context) {
        mForgetTextView = new TextView(context);
        mForgetTextView.setId(R.id.txt_pwd_forget);
        mForgetTextView.setText("忘记密码？");
        mForgetTextView.setTextColor(0xFF057DFF);
        mForgetTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mForgetTextView.setGravity(Gravity.END);
        mForgetTextView.setPadding(dp(20), dp(10), dp(20), dp(10));
        addView(mForgetTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void buildKeyboard(Context context) {
        // Twelve keys read row by row at index r * 3 + c: index 9 is the blank bottom-left key and
        // index 11 the delete key.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(VERTICAL);
        keyboard.setBackgroundColor(0xFFD1D5DB);
        LayoutParams keyboardParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyboardParams.topMargin = dp(12);
        addView(keyboard, keyboardParams);
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            keyboard.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52)));
            for (int c = 0; c < 3; c++) {
                final String key = keys[r * 3 + c];
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setTag(key);
                keyView.setGravity(Gravity.CENTER);
                keyView.setTextColor(0xFF333333);
                // The key text length picks the look: one-character digits get 22 sp on white,
                // while the blank key and 删除 get 16 sp on the pad's grey.
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 22 : 16);
                keyView.setBackgroundColor(key.length() == 1 ? Color.WHITE : 0xFFD1D5DB);
                LayoutParams keyParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // Half-dp top margins, plus left margins on every key but the first, let the grey
                // pad show through as thin grid lines.
                keyParams.setMargins(c == 0 ? 0 : dp(0.5f), dp(0.5f), 0, 0);
                row.addView(keyView, keyParams);
                // The blank key gets no listener, so tapping it does nothing.
                if (key.length() == 0) {
                    continue;
                }
                keyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The only other key with a listener is 删除, which removes the last digit.
                        if (key.length() == 1) {
                            inputDigit(key.charAt(0));
                        } else {
                            deleteDigit();
                        }
                    }
                });
            }
        }
    }

    private void inputDigit(char digit) {
        // A seventh digit is ignored, so the listener fires once each time the length reaches six;
        // deleting one digit and typing again fires it again.
        if (mPassword.length() >= LENGTH) {
            return;
        }
        mPassword.append(digit);
        refreshBoxes();
        // The boxes are redrawn before the listener runs, so all six dots show when it reads
        // getStrPassword.
        if (mPassword.length() == LENGTH && mOnFinish != null) {
            mOnFinish.inputFinish();
        }
    }

    private void deleteDigit() {
        // Delete on an empty password does nothing.
        if (mPassword.length() > 0) {
            mPassword.deleteCharAt(mPassword.length() - 1);
            refreshBoxes();
        }
    }

    private void refreshBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            // Box i shows a dot while i is below the typed count: with three digits, boxes 0-2
            // show dots and boxes 3-5 are empty.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
    }

    /**
     * The digits typed so far; six once the listener has been called.
     */
    public String getStrPassword() {
        return mPassword.toString();
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinish) {
        mOnFinish = onFinish;
    }

    public ImageView getCancelImageView() {
        return mCancelImageView;
    }

    public TextView getForgetTextView() {
        return mForgetTextView;
    }

    public interface OnPasswordInputFinish {
        void inputFinish();
    }
}
