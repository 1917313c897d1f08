package com.priredor.hexin.anet;

import android.text.TextUtils;
import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 以 JSON 文本作为请求体 POST，返回应答内容（不带加载进度）。
 */
public class AsyncTaskContentUtil {
    public static final String TAG = "AsyncTaskContentUtil";
    private String content;
    private ResultCallBack resultCallBack;

    public AsyncTaskContentUtil(String content, ResultCallBack resultCallBack) {
        this.content = content;
        this.resultCallBack = resultCallBack;
    }

    /**
     * A null or empty path does nothing and no callback fires.
     */
    public void execute(String path) {
        if (!TextUtils.isEmpty(path)) {
            RequestParams params = new RequestParams(path);
            params.setAsJsonContent(true);
            params.setBodyContent(content);
            DoPostResuest(params);
        }
    }

    private void DoPostResuest(RequestParams params) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null body is only logged; resultCallBack is called with real content only.
                if (result != null) {
                    if (resultCallBack != null) {
                        resultCallBack.ResponseResult(result);
                    }
                } else {
                    Log.e(TAG, "onSuccess: empty body");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged: this request runs in the background with no screen
                // of its own to report to.
                Log.e(TAG, "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 请求结果回调
     */
    public interface ResultCallBack {
        void ResponseResult(String json);
    }
}
