/*
 * Shows modal loading dialogs built from inflated layouts, each with a spinning image and an
 * optional message. The show methods build a dialog, store it in the dialog field and show it, and
 * progressDismiss closes whatever that field holds. One animation instance is loaded on first use
 * and reused by every dialog this object builds. Touching outside never cancels a shown dialog.
 */
package com.pelronia.huihui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronia.huihui.R;

/**
 * Holds at most one dialog. ShowProgress closes a held dialog before showing a new one;
 * progressDismiss closes the last dialog shown.
 */
public class ProgressUtil {

    /**
     * Most recently shown dialog, null before the first show and after progressDismiss.
     */
    private Dialog dialog;
    private Context context;

    /**
     * Loaded lazily by loadAnimation and then shared, so every image view started from it runs the
     * same Animation object.
     */
    private Animation hyperspaceJumpAnimation;

    public ProgressUtil(Context ctx) {
        this.context = ctx;
    }

    /**
     * The back flag feeds setCancelable, so false keeps the back key from closing the dialog.
     */
    public void ShowProgress(boolean back, String title) {

        // Closes any held dialog first, so repeated calls leave only one on screen.
        progressDismiss();
        dialog = createLoadingDialog1(title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(back);
        dialog.show();
    }

    public void showProgress(boolean cancelable, String title) {
        ShowProgress(cancelable,title);
    }

    public void showProgress(String title) {
        ShowProgress(true,title);
    }

    /**
     * Clearing the field after closing makes a second call do nothing.
     */
    public void progressDismiss() {
        if(dialog!=null) {
            dialog.cancel();
            dialog.dismiss();
            dialog = null;
        }
    }

    private Dialog createLoadingDialog(Context context ,String msg) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(
                R.layout.progress_dialog, null);
        // 获取整个布局
        LinearLayout layout = (LinearLayout) view
                .findViewById(R.id.dialog_load_view);
        layout.setLayoutParams(new RelativeLayout.LayoutParams((int) (width / 1.5), width / 3));
        ImageView img = (ImageView) view.findViewById(R.id.img_view);
        TextView text = (TextView) view.findViewById(R.id.tipTextView);
        img.startAnimation(loadAnimation());
        if (msg == null || msg.equals("")) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(msg);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setContentView(view);// 设置布局
        return loadingDialog;
    }

    private Dialog createLoadingDialog1(String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(
                R.layout.progress_dialog1, null);
        ImageView img = (ImageView) view.findViewById(R.id.img_view);
        TextView text = (TextView) view.findViewById(R.id.tipTextView);
        img.startAnimation(loadAnimation());
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // 设置布局
        loadingDialog.setContentView(view);
        // A null or empty message hides the text view, and the other branch makes it visible again
        // explicitly.
        if (msg == null || msg.equals("")) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(msg);
        }
        return loadingDialog;
    }

    /**
     * Loads from resources only on the first call, and later calls return the cached instance.
     */
    private Animation loadAnimation(){
        if(hyperspaceJumpAnimation == null){
            hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        }
        return hyperspaceJumpAnimation;
    }

    /**
     * Unlike ShowProgress, an earlier dialog is not closed first but only dropped from the field,
     * so progressDismiss then reaches only this new one.
     */
    public void ShowProgressAnimation(boolean back, String title) {
        dialog = createLoadingDialogAnimation(title);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(back);
        dialog.show();
    }

    private Dialog createLoadingDialogAnimation(String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.ep_dialog_loading, null);
        // A null or empty message leaves whatever text the layout itself defines.
        if (msg != null && !msg.equals("")) {
            TextView text = (TextView) layout.findViewById(R.id.RequestLoadingText);
            text.setText(msg);
        }

        // Uses the alert_dialog style rather than loading_dialog.
        Dialog loadingDialog = new Dialog(context, R.style.alert_dialog);

        loadingDialog.setContentView(layout);
        return loadingDialog;
    }
}
