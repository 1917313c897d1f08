/*
 * Starts an Alipay payment and reports its outcome. pay builds the order parameters with
 * OrderInfoUtil2_0 and signs them with the RSA2 key when one is set, or the RSA key otherwise. It
 * then runs the blocking PayTask.payV2 on a new thread. The result map is posted to mHandler,
 * which shows a toast for the status and passes only status 9000 to the stored PayResultCallBack.
 */
package com.priredor.hexin.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.priredor.hexin.utils.LogUtils;

import java.util.Map;

public class AlipayUtil {

    private Activity context;
    private String app_id;
    private String notify_url;
    /**
     * The constructor replaces both keys, and they must be non-null, since pay calls length() on
     * rsa2_private.
     */
    private String rsa_private = "";
    private String rsa2_private = "";
    /**
     * Tags the message posted from the pay thread so that handleMessage can tell it apart.
     */
    private static final int SDK_PAY_FLAG = 1;

    public AlipayUtil(Activity context, String app_id, String rsa_private, String rsa2_private, String notify_url) {
        this.context = context;
        this.app_id = app_id;
        this.notify_url = notify_url;
        this.rsa_private = rsa_private;
        this.rsa2_private = rsa2_private;
    }

    private PayResultCallBack resultCallBack;

    public void pay(String orderName, String body, String price, String orderId, PayResultCallBack resultCallBack) {
        // Kept in a field for the handler. Starting a second payment before the first returns
        // replaces it, so both results reach the newer callback.
        this.resultCallBack = resultCallBack;
        // Example: with rsa2_private empty, rsa2 is false, so the parameters are built for RSA and
        // signed with rsa_private.
        boolean rsa2 = (rsa2_private.length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(app_id, orderId, price, orderName, body, notify_url, rsa2);
        String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        LogUtils.e("ffffff", "------" + orderParam);
        String sign = OrderInfoUtil2_0.getSign(params, rsa2 ? rsa2_private : rsa_private, rsa2);
        // The signature goes after the unsigned parameter string, joined by &.
        final String orderInfo = orderParam + "&" + sign;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Posting to mHandler moves the toast and the callback off the pay thread onto the
                // handler's Looper thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs AlipayUtil, so the
     * object must be built on a thread with a Looper, such as the main thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        // Only this branch calls back; every other status just shows a toast.
                        // resultCallBack must be non-null here.
                        resultCallBack.payResultCall(resultStatus);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        Toast.makeText(context, "订单重复", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6004")) {
                        Toast.makeText(context, "支付处理中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值判断为支付出错
                        Toast.makeText(context, "支付出错", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    public interface PayResultCallBack {
        void payResultCall(String result);
    }
}
