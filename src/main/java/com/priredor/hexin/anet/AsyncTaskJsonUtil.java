/*
 * Sends one request with xUtils and hands the raw response string to a ResultCallBack. execute
 * picks POST with form body fields when pairs is non-null and GET when it is null. Unless
 * mRefreshFlag is set, a progress dialog is shown before the request and dismissed in onFinished.
 * A null body shows a "no more data" toast instead of calling back. Errors reach a Handler that
 * shows a network-error toast. That Handler binds to the Looper of the thread that builds the
 * instance, so construct it on the UI thread.
 */
package com.priredor.hexin.anet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pelronia.huihui.utils.ProgressUtil;
import com.priredor.hexin.HexinApplication;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通过JSON访问网络并且传参
 */

public class AsyncTaskJsonUtil {
    public static final String TAG = "AsyncTaskJsonUtil";
    private Map<String, String> pairs;
    private ResultCallBack resultCallBack;
    private static final int IO_EXCEPTION = 1;
    private static final int JSON_EXCEPTION = 2;
    private ProgressUtil progressUtil;
    private Context context;
    /**
     * Passed to ShowProgress to say whether the dialog can be dismissed by the user.
     */
    private boolean cancelable;
    /**
     * True means no progress dialog: execute skips showing it and onFinished skips dismissing it.
     */
    private boolean mRefreshFlag;
    private View mRefreshView;
    private String message;

    //带加载进度
    public AsyncTaskJsonUtil(Context context, Map<String, String> pairs, boolean mRefreshFlag, boolean cancelable,
                             String message, ResultCallBack resultCallBack) {
        // Full form: the caller chooses dialog visibility, cancelability and message.
        this.resultCallBack = resultCallBack;
        this.pairs = pairs;
        this.context = context;
        this.cancelable = cancelable;
        this.message = message;
        this.mRefreshFlag = mRefreshFlag;
    }

    //带加载进度
    public AsyncTaskJsonUtil(Context context, Map<String, String> pairs, String message, ResultCallBack resultCallBack) {
        // Always shows a cancelable dialog with the given message.
        this.resultCallBack = resultCallBack;
        this.pairs = pairs;
        this.context = context;
        this.cancelable = true;
        this.message = message;
        this.mRefreshFlag = false;
    }

    //不带加载进度
    public AsyncTaskJsonUtil(Map<String, String> pairs, ResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
        this.pairs = pairs;
        // Uses the application context, so the toasts shown on errors work without an Activity.
        this.context = HexinApplication.getInstants().getApplicationContext();
        this.cancelable = true;
        this.message = null;
        // No dialog, which also means no dialog is built on the application context.
        this.mRefreshFlag = true;
    }

    public void execute(String path) {
        // A null or empty path returns with no request and no callback.
        if (!TextUtils.isEmpty(path)) {
            if (!mRefreshFlag) {
                // Created on the first call and reused by later execute calls on the same
                // instance.
                if (progressUtil == null) {
                    progressUtil = new ProgressUtil(context);
                }
                progressUtil.ShowProgress(cancelable, message);
            }

            RequestParams params = new RequestParams(path);
            // Presence, not size, picks the method: an empty map still sends a POST with no
            // fields, while null sends a GET.
            if (pairs != null) {
                for (String key : pairs.keySet()) {
                    params.addBodyParameter(key, pairs.get(key));
                }
                DoPostResuest(params);
            } else {
                DoGetResuest(params);
            }
        }
    }


    private void DoGetResuest(RequestParams params) {
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if(result != null){
                    // Called only with a non-null body; a null body goes to the toast branch and
                    // the callback never runs.
                    resultCallBack.ResponseResult(result);
                }else{
                    ToastUtil.showToast(context, "没更多数据！");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onError: "+ex.getMessage() );
                // A failed request shows the network-error toast; an exception thrown by
                // resultCallBack itself (isOnCallback) is only logged. resultCallBack is not called.
                if (ex instanceof HttpException) {
                    Message message = new Message();
                    message.what = IO_EXCEPTION;
                    handler.sendMessage(message);
                } else if (!isOnCallback) {
                    handler.sendEmptyMessage(IO_EXCEPTION);
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Dismisses only when execute showed the dialog; with mRefreshFlag true,
                // progressUtil stays null anyway.
                if (!mRefreshFlag) {
                    if (null != progressUtil) {
                        progressUtil.progressDismiss();
                    }
                }
            }
        });


    }

    private void DoPostResuest(RequestParams params) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if(result != null){
                    //成功回调
                    resultCallBack.ResponseResult(result);
                }else{
                    ToastUtil.showToast(context, "没更多数据！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "onError: "+ex.getMessage() );
                // Same routing as the GET error path: HTTP failures and other request failures end
                // in the network-error toast.
                if (ex instanceof HttpException) {
                    Message message = new Message();
                    message.what = IO_EXCEPTION;
                    handler.sendMessage(message);
                }else {
                    Log.e(TAG, "onError: " + ex.getMessage());
                    if (!isOnCallback) {
                        handler.sendEmptyMessage(IO_EXCEPTION);
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (!mRefreshFlag) {
                    if (null != progressUtil) {
                        progressUtil.progressDismiss();
                    }
                }
            }
        });
    }


    /**
     * Created with the no-argument constructor, which ties it to the Looper of the constructing
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // The toast is built on the same context this instance holds.
                case IO_EXCEPTION://当请求网络异常时Toast
                    ToastUtil.showToast(context, "网络异常！");
                    break;
                case JSON_EXCEPTION://数据解析异常时Toast
                    ToastUtil.showToast(context, "数据解析异常！");
                    break;
            }

        }
    };

    /**
     * 请求结果回调
     */
    public interface ResultCallBack {
        /**
         * Receives the raw response string; any parsing is up to the implementer.
         */
        void ResponseResult(String jsonStr);
    }

}
