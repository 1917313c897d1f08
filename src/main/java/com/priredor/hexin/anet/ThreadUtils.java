/*
 * Runs one xUtils request per startThread call and reports to an OnResultListener: GET when no
 * pairs are given, POST with body fields otherwise. SUCCESS fires only for a non-null body. A null
 * body, an error and a cancellation each call FAIL with a short message.
 */
package com.priredor.hexin.anet;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ThreadUtils {

    private String pathurl;
    private Map<String, String> pairs;
    private OnResultListener resultListener;

    /**
     * Synchronized so the three field writes and the start of the request happen as one step when
     * threads share this instance; later calls overwrite the fields.
     */
    public synchronized void startThread(String path, Map<String, String> pair, OnResultListener onResultListener) {

        this.pathurl = path;
        this.pairs = pair;
        this.resultListener = onResultListener;
        startThread();
    }

    private void startThread() {

        // Switches to POST when pairs is non-null, even if it is empty.
        HttpMethod method = HttpMethod.GET;
        RequestParams params = new RequestParams(pathurl);

        if (pairs != null) {
            method = HttpMethod.POST;
            //文本参数
            for (String key : pairs.keySet()) {
                params.addBodyParameter(key, pairs.get(key));
            }
        }

        // Callbacks use the listener captured when the request starts, so each request reports
        // to its own caller. Error, cancel and a null body all end in FAIL.
        final OnResultListener listener = resultListener;
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {

                if (json != null) {
                    listener.SUCCESS(json);
                } else {
                    listener.FAIL("数据为null");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception's detail is not passed on; callers get only this fixed message.
                listener.FAIL("请求失败");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                listener.FAIL("请求取消");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public interface OnResultListener {
        void SUCCESS(String json);

        void FAIL(String message);
    }

}
