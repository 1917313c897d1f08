/*
 * Downloads one URL to a file path with xUtils' asynchronous GET and forwards the outcome to an
 * OnLoadFileListener. The constructor only stores the URL, path and listener; execute starts the
 * request. Nothing is requested, and no listener method is called, unless external storage reports
 * MEDIA_MOUNTED. On failure the file at the save path is deleted before onFail, so no partial file
 * is left behind.
 */
package com.priredor.hexin.anet;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 文件下载
 */
public class AsyncTaskDownloadUtil {

    private String mDownloadUrl;
    private OnLoadFileListener loadFileListener;
    private String savaPath;

    public AsyncTaskDownloadUtil(String mDownloadUrl, String savaPath, OnLoadFileListener loadFileListener) {
        this.mDownloadUrl = mDownloadUrl;
        this.savaPath = savaPath;
        this.loadFileListener = loadFileListener;
    }

    public void execute() {
        downloadUpdate(mDownloadUrl, savaPath, loadFileListener);
    }

    private void downloadUpdate(String mDownloadUrl, final String savaPath, final OnLoadFileListener loadFileListener) {
        // Any state other than MEDIA_MOUNTED returns silently, so a caller waiting on onFinished
        // gets no callback in that case.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {


            RequestParams requestParams = new RequestParams(mDownloadUrl);
            //路径
            requestParams.setSaveFilePath(savaPath);
            // The listener is called without a null check, so it must be non-null.
            x.http().get(requestParams, new Callback.ProgressCallback<File>() {
                @Override
                public void onSuccess(File result) {

                    loadFileListener.onSuccess(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // Removes whatever was written so far, so a failed download doesn't leave a
                    // partial file at the save path.
                    File file = new File(savaPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    Log.e("ffffff", "onError: 下载失败 onError：" + ex.getMessage());
                    loadFileListener.onFail();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    loadFileListener.onCancelled();
                }

                @Override
                public void onFinished() {
                    // xUtils calls onFinished after success, error or cancellation, so the
                    // listener can use it for cleanup in every case.
                    loadFileListener.onFinished();
                }

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Progress values go straight through; total may be unknown when the server
                    // sends no length.
                    loadFileListener.onLoading(total, current, isDownloading);
                }
            });
        }
    }

    public interface OnLoadFileListener {
        void onSuccess(File file);

        void onFail();

        void onCancelled();

        void onFinished();

        void onLoading(long total, long current, boolean isDownloading);
    }
}
