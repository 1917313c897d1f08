/*
 * Stand-in for Tencent X5's WebView: a FrameLayout holding a system android.webkit.WebView that does
 * the loading and rendering. X5 clients and settings are adapted onto the system ones, and the
 * callbacks get this WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * Only the inner system WebView ever loads pages, and X5 clients see just the callbacks forwarded
 * here, each given this wrapper.
 */
public class WebView extends FrameLayout {

    private android.webkit.WebView mSystemWebView;
    private WebSettings mSettings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSystemWebView = new android.webkit.WebView(context);
        addView(mSystemWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mSystemWebView.getSettings());
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public void loadUrl(String url) {
        mSystemWebView.loadUrl(url);
    }

    /** Runs script in the current page; callback (may be null) gets the result as JSON. */
    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
        // Unlike X5, which takes its own ValueCallback type, this takes
        // android.webkit.ValueCallback.
        mSystemWebView.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        mSystemWebView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        return mSystemWebView.canGoBack();
    }

    public void goBack() {
        mSystemWebView.goBack();
    }

    public void onResume() {
        mSystemWebView.onResume();
    }

    public void onPause() {
        mSystemWebView.onPause();
    }

    public void destroy() {
        removeView(mSystemWebView);
        mSystemWebView.destroy();
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        if (mSystemWebView != null) {
            mSystemWebView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        super.setScrollBarStyle(style);
        if (mSystemWebView != null) {
            mSystemWebView.setScrollBarStyle(style);
        }
    }

    /** Long presses land on the page, so the listener goes on the system WebView too. */
    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        if (mSystemWebView != null) {
            mSystemWebView.setOnLongClickListener(listener);
        }
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            mSystemWebView.setWebViewClient(new android.webkit.WebViewClient());
            return;
        }
        mSystemWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(android.webkit.WebView view, int errorCode,
                                        String description, String failingUrl) {
                // On newer Android the system calls this older callback only for main-frame
                // failures, so subresource errors never reach the client.
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view,
                                           final android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {
                // The SslError passed on carries nothing from the system error, and the handler
                // can only cancel.
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new SslError() {
                });
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            mSystemWebView.setWebChromeClient(null);
            return;
        }
        mSystemWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }
        });
    }
}
