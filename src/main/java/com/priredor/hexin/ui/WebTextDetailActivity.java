package com.priredor.hexin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.priredor.hexin.R;

/**
 * A detail page: extras "url" (the page) and "title" (shown above it, hidden when empty); when the
 * page cannot be loaded, the subclass's fallback text is shown instead. The layout holds
 * txt_title_name, txt_detail_title and web_view.
 */
public abstract class WebTextDetailActivity extends BaseWebActivity {

    private String mUrl;
    private String mTitle;
    private String mContent;

    /** The screen's layout. */
    protected abstract int getLayoutId();

    /** The screen's title in the title bar. */
    protected abstract String getScreenTitle();

    /** The text (plain text or HTML) shown when the page cannot be loaded. */
    protected abstract String getFallbackContent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        mContent = getFallbackContent();
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txt_title_name)).setText(getScreenTitle());
        TextView mTxt_title = (TextView) findViewById(R.id.txt_detail_title);
        if (mTitle != null && !mTitle.equals("")) {
            mTxt_title.setText(mTitle);
        } else {
            mTxt_title.setVisibility(View.GONE);
        }
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The page could not be had: the fallback text is shown instead.
                if (failingUrl != null && failingUrl.equals(mUrl)) {
                    showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    showContent();
                }
            }
        });
        if (mUrl != null && !mUrl.equals("")) {
            mWebView.loadUrl(mUrl);
        } else {
            showContent();
        }
    }

    /**
     * Shows the fallback text (plain text or HTML) in the page.
     */
    private void showContent() {
        String text = mContent == null ? "" : mContent;
        if (!text.contains("<")) {
            text = text.replace("&", "&amp;").replace("\n", "<br/>");
        }
        mWebView.loadDataWithBaseURL(null, "<html><body style=\"padding:12px;line-height:1.6\">" + text
                + "</body></html>", "text/html", "utf-8", null);
    }
}
