/* Stand-in for JsBridge's CallBackFunction: carries one answer across the Java/JavaScript bridge. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
