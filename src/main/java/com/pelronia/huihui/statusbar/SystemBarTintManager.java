package com.pelronia.huihui.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the status bar of an activity whose window has FLAG_TRANSLUCENT_STATUS: a view as tall
 * as the status bar is laid over the top of the decor view, behind the translucent bar, and takes
 * the tint, and the window's content is padded to start below it. On a window without the flag the
 * bar colour is set directly instead.
 */
public class SystemBarTintManager {
    private final Window mWindow;
    private final boolean mTranslucent;
    private View mStatusBarTintView;
    private boolean mEnabled;
    private int mColor;
    private boolean mColorSet;

    public SystemBarTintManager(Activity activity) {
        mWindow = activity.getWindow();
        mTranslucent = (mWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        if (mTranslucent) {
            ViewGroup decor = (ViewGroup) mWindow.getDecorView();
            int height = getStatusBarHeight(activity.getResources());
            View content = decor.findViewById(android.R.id.content);
            content.setPadding(content.getPaddingLeft(), height, content.getPaddingRight(), content.getPaddingBottom());
            mStatusBarTintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, height);
            params.gravity = Gravity.TOP;
            mStatusBarTintView.setLayoutParams(params);
            mStatusBarTintView.setVisibility(View.GONE);
            decor.addView(mStatusBarTintView);
        }
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mEnabled = enabled;
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        apply();
    }

    /**
     * Tints with the colour resource res.
     */
    @SuppressWarnings("deprecation")
    public void setStatusBarTintResource(int res) {
        mColor = mWindow.getContext().getResources().getColor(res);
        mColorSet = true;
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundResource(res);
        }
        apply();
    }

    private void apply() {
        if (!mTranslucent && mEnabled && mColorSet && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            mWindow.setStatusBarColor(mColor);
        }
    }

    private static int getStatusBarHeight(Resources res) {
        int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return Resources.getSystem().getDimensionPixelSize(id);
        }
        return (int) (24 * res.getDisplayMetrics().density);
    }
}
