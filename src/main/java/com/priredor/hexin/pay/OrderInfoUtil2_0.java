package com.priredor.hexin.pay;

import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 在客户端拼装并签名支付宝 App 支付（alipay.trade.app.pay）的订单串。
 */
public class OrderInfoUtil2_0 {

    private static final String TAG = "OrderInfoUtil2_0";
    private static final String CHARSET = "UTF-8";

    /**
     * 订单参数：公共参数 + biz_content（JSON）。
     */
    public static Map<String, String> buildOrderParamMap(String app_id, String orderId, String price,
                                                         String orderName, String body,
                                                         String notify_url, boolean rsa2) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", app_id);

        JSONObject biz = new JSONObject();
        try {
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", price);
            biz.put("subject", orderName);
            biz.put("body", body);
            biz.put("out_trade_no", orderId);
        } catch (JSONException e) {
            Log.e(TAG, "buildOrderParamMap: " + e.getMessage());
        }
        keyValues.put("biz_content", biz.toString());
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        keyValues.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        keyValues.put("version", "1.0");
        if (notify_url != null && notify_url.length() > 0) {
            keyValues.put("notify_url", notify_url);
        }
        return keyValues;
    }

    /**
     * 订单串：按 key 排序的 key=value&...，value 做 URL 编码。
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对按 key 排序、未编码的 key=value&... 签名，返回 "sign=<URL 编码的签名>"。
     * 私钥为 PKCS8 的 base64 文本；没有私钥或签名失败时返回 ""。
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        if (map == null || rsaKey == null || rsaKey.trim().length() == 0) {
            return "";
        }
        String content = join(map, false);
        String sign = sign(content, rsaKey, rsa2);
        if (sign == null) {
            return "";
        }
        try {
            return "sign=" + URLEncoder.encode(sign, CHARSET);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = map.get(key);
            if (value == null) {
                value = "";
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=');
            if (encode) {
                try {
                    sb.append(URLEncoder.encode(value, CHARSET));
                } catch (UnsupportedEncodingException e) {
                    sb.append(value);
                }
            } else {
                sb.append(value);
            }
        }
        return sb.toString();
    }

    private static String sign(String content, String privateKey, boolean rsa2) {
        try {
            String key = privateKey
                    .replace("-----BEGIN PRIVATE KEY-----", "")
                    .replace("-----END PRIVATE KEY-----", "")
                    .replaceAll("\\s", "");
            byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
            PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes(CHARSET));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "sign failed: " + e.getMessage());
            return null;
        }
    }
}
