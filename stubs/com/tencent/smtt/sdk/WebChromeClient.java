/* Stand-in for Tencent X5's WebChromeClient: loading progress of com.tencent.smtt.sdk.WebView. */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    /** newProgress runs from 0 to 100. */
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
