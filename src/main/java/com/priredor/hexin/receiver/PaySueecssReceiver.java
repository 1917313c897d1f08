/*
 * Finishes the Activity given to the constructor when a broadcast with the Alipay pay-success
 * action arrives; the receiver keeps that Activity for its whole life.
 */
package com.priredor.hexin.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priredor.hexin.Constant;

/**
 * 支付宝支付完成的通知（Constant.ACTION_ALIPAY_PAY_SUCCESS）：收到后关闭注册它的页面。
 * 充值页与支付成功页各自在 onCreate 注册、onDestroy 注销，因此点击“完成”会把两页一起关掉。
 */
public class PaySueecssReceiver extends BroadcastReceiver {

    private Activity activity;

    public PaySueecssReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, or a null intent, is ignored, so only that action closes the page.
        if (intent == null || !Constant.ACTION_ALIPAY_PAY_SUCCESS.equals(intent.getAction())) {
            return;
        }
        // A page already finishing is skipped, so a repeated broadcast does not finish it twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
