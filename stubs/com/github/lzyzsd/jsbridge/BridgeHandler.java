/* Stand-in for JsBridge's BridgeHandler: Java code that answers one named call from the page's JavaScript. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    /** data is the string the page sent; function sends the answer back to the page's callback. */
    void handler(String data, CallBackFunction function);
}
