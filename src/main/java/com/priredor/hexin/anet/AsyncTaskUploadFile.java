/*
 * Uploads files with text fields as one UTF-8 multipart POST via xUtils and returns the response
 * string through ResultCallBack. One constructor puts every file under a single shared key; the
 * other takes TaskFileBean entries that each carry their own key and path. execute always shows a
 * progress dialog, and onFinished always dismisses it. Network failures end in a toast posted
 * through a Handler bound to the constructing thread's Looper.
 */
package com.priredor.hexin.anet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelronia.huihui.utils.ProgressUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 传参Post形式上传文件
 */

public class AsyncTaskUploadFile {
    public static final String TAG = "AsyncTaskUploadFile";
    private Map<String, String> pairs;
    private ResultCallBack resultCallBack;
    private static final int IO_EXCEPTION = 1;
    private static final int JSON_EXCEPTION = 2;
    private ProgressUtil progressUtil;
    private Context context;

    private String message;
    private String fileKey;
    private List<File> filePaths;
    private boolean cancelable;
    /**
     * When non-null, this list is used instead of fileKey and filePaths.
     */
    private List<TaskFileBean> imgPathsMap;

    //同一个key上传文件
    public AsyncTaskUploadFile(Context context, Map<String, String> pairs,
                               String fileKey, List<File> filePaths,
                               boolean cancelable, String message,
                               ResultCallBack resultCallBack) {
        // Leaves imgPathsMap null, so execute takes the shared-key branch.
        this.resultCallBack = resultCallBack;
        this.pairs = pairs;
        this.context = context;
        this.cancelable = cancelable;
        this.message = message;
        this.fileKey = fileKey;
        this.filePaths = filePaths;
    }

    //每个文件各自的key上传
    public AsyncTaskUploadFile(Context context, Map<String, String> pairs,
                               List<TaskFileBean> imgPathsMap,
                               boolean cancelable, String message,
                               ResultCallBack resultCallBack) {
        // Leaves filePaths null, so this form needs a non-null imgPathsMap or execute throws while
        // adding files.
        this.resultCallBack = resultCallBack;
        this.pairs = pairs;
        this.context = context;
        this.cancelable = cancelable;
        this.message = message;
        this.imgPathsMap = imgPathsMap;
    }

    public void execute(String path) {
        // Created on the first call and reused by later uploads on the same instance.
        if (progressUtil == null) {
            progressUtil = new ProgressUtil(context);
        }
        progressUtil.ShowProgress(cancelable, message);
        RequestParams params = new RequestParams(path);
        params.setAsJsonContent(true);
        //集合数组
        List<KeyValue> list = new ArrayList<KeyValue>();
        //文本参数
        if (pairs != null) {
            for (String key : pairs.keySet()) {
                list.add(new KeyValue(key, pairs.get(key)));
            }
        }
        //获取上传的文件
        if (imgPathsMap != null) {
            for (TaskFileBean imgPathMap : imgPathsMap) {
                // Wraps the path without checking that the file exists.
                list.add(new KeyValue(imgPathMap.getFileKey(), new File(imgPathMap.getFilePath())));
            }
        } else {
            // Each file goes in under the same key, e.g. fileKey "img" with two files gives two
            // parts both named "img".
            for (File file : filePaths) {
                list.add(new KeyValue(fileKey, file));
            }
        }
        // The multipart body set here replaces any earlier body content on params.
        MultipartBody body = new MultipartBody(list, "UTF-8");
        params.setRequestBody(body);
        DoPostResuest(params);
    }


    private void DoPostResuest(RequestParams params) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null body shows the toast, and JSONResult is not called.
                if(result != null){
                    //成功回调
                    resultCallBack.JSONResult(result);
                }else{
                    ToastUtil.showToast(context, "没更多数据！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed upload reaches the network-error toast, an exception thrown by JSONResult
                // itself (isOnCallback) is only logged; JSONResult is never called.
                if (ex instanceof HttpException) {
                    Log.e(TAG, "网络错误== "+ex.getMessage() );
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

                // Dismisses without checking a flag, because execute always shows the dialog.
                if (null != progressUtil) {
                    progressUtil.progressDismiss();
                }
            }
        });
    }


    /**
     * The no-argument constructor binds the handler to the Looper of the thread that builds this
     * instance.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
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
     * 上传结果回调
     */
    public interface ResultCallBack {
        /**
         * Gets the raw server response after a successful upload.
         */
        void JSONResult(String jsonStr);
    }

}
