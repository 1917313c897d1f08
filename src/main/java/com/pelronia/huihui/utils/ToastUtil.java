package com.pelronia.huihui.utils;

import android.content.Context;

/**
 * Short toasts for the screens. It shares the one reused Toast of
 * com.priredor.hexin.anet.ToastUtil, so a message from either class replaces the one on screen.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        com.priredor.hexin.anet.ToastUtil.showToast(context, msg);
    }

    /**
     * Shows the string resource resId.
     */
    public static void showToast(Context context, int resId) {
        com.priredor.hexin.anet.ToastUtil.showToast(context, context.getResources().getString(resId));
    }
}
