package com.priredor.hexin.ui;

import android.view.View;
import android.webkit.WebView;

import com.priredor.hexin.base.BaseActivity;

/**
 * A screen around one WebView (mWebView, set by the subclass): back goes back in the page history
 * first, and the page is stopped and freed when the screen goes.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView mWebView;

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.stopLoading();
        mWebView.destroy();
        super.onDestroy();
    }
}
