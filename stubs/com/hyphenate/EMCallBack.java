/* Stand-in for the Hyphenate chat SDK's EMCallBack: outcome of an operation such as login or sending a message. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
