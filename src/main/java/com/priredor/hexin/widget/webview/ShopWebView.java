package com.priredor.hexin.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The shop's page view: an X5 WebView that carries the JsBridge, so the shop page and the app call
 * each other's named handlers (registerHandler / callHandler, with setDefaultHandler for names
 * nobody registered). JavaScript is on; the bridge script is put into every page when it has
 * finished loading, also when a ShopWebViewClient is set.
 */
public class ShopWebView extends BridgeWebView {

    public ShopWebView(Context context) {
        super(context);
    }

    public ShopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
