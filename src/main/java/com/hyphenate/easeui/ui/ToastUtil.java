package com.hyphenate.easeui.ui;

import android.content.Context;

import com.hyphenate.util.NetUtils;

/**
 * Toasts of the location search screen: plain messages go through the app's shared toast
 * (com.priredor.hexin.anet.ToastUtil); showerror reports a failed map search with its code.
 */
public class ToastUtil {

    public static void show(Context context, String info) {
        com.priredor.hexin.anet.ToastUtil.showToast(context, info);
    }

    /** Reports a failed search: a network hint when offline, otherwise the error code. */
    public static void showerror(Context context, int rCode) {
        String message;
        if (!NetUtils.hasNetwork(context)) {
            message = "网络连接异常，请检查网络";
        } else {
            message = "搜索失败，错误码：" + rCode;
        }
        com.priredor.hexin.anet.ToastUtil.showToast(context, message);
    }
}
