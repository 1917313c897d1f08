/*
 * Stand-in for the Alipay SDK's PayTask. No money moves: payV2 answers as if the user cancelled
 * (resultStatus "6001"). Only a test's own call may change that: setNextResultStatus (FOR TESTS ONLY)
 * makes the next payV2, and only that one, answer with the given status (e.g. "9000" = paid).
 * Each call is logged under the tag "PayTask" with the order it was given.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TAG = "PayTask";
    private static String nextResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** FOR TESTS ONLY: the resultStatus the next payV2 call answers with (then back to "6001"). */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus != null ? nextResultStatus : "6001";
        nextResultStatus = null;
        return status;
    }

    /**
     * Answers at once (the real call blocks until the payment screen closes) with resultStatus,
     * memo and result; result holds the order's out_trade_no and total_amount only when paid.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        Log.i(TAG, "payV2 -> " + status + " for " + orderInfo);
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("memo", memoOf(status));
        if ("9000".equals(status)) {
            answer.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\","
                    + "\"out_trade_no\":\"" + field(orderInfo, "out_trade_no") + "\","
                    + "\"total_amount\":\"" + field(orderInfo, "total_amount") + "\"}}");
        } else {
            answer.put("result", "");
        }
        return answer;
    }

    private static String memoOf(String status) {
        if ("9000".equals(status)) {
            return "支付成功";
        } else if ("8000".equals(status)) {
            return "正在处理中";
        } else if ("4000".equals(status)) {
            return "订单支付失败";
        } else if ("5000".equals(status)) {
            return "重复请求";
        } else if ("6001".equals(status)) {
            return "用户中途取消";
        } else if ("6002".equals(status)) {
            return "网络连接出错";
        } else if ("6004".equals(status)) {
            return "支付结果未知";
        }
        return "";
    }

    /** A value from the order string: a top-level parameter, or a field of its biz_content JSON. */
    private static String field(String orderInfo, String name) {
        if (orderInfo == null) {
            return "";
        }
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = decode(pair.substring(eq + 1));
            if (key.equals(name)) {
                return value;
            }
            if (key.equals("biz_content")) {
                String quoted = "\"" + name + "\"";
                int at = value.indexOf(quoted);
                if (at >= 0) {
                    int colon = value.indexOf(':', at + quoted.length());
                    int start = value.indexOf('"', colon + 1);
                    int end = start < 0 ? -1 : value.indexOf('"', start + 1);
                    if (colon >= 0 && start >= 0 && end > start) {
                        return value.substring(start + 1, end);
                    }
                }
            }
        }
        return "";
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
