package com.priredor.hexin.ui.user;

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
import com.priredor.hexin.base.BaseActivity;

/**
 * One version's release notes: extras "url" (the detail page) and "title" (the version title).
 */
public class VersionDetailActivity extends BaseActivity {

    private WebView mWebView;
    private String mUrl;
    private String mTitle;
    private String mContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_detail);
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        // This screen gets no text of its own, so a failed page says so.
        mContent = "版本详情加载失败，请稍后再试";
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txt_title_name)).setText("版本详情");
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
                // The page could not be had: a short note is shown instead.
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
     * Shows the fallback text in the page.
     */
    private void showContent() {
        String text = mContent == null ? "" : mContent;
        if (!text.contains("<")) {
            text = text.replace("&", "&amp;").replace("\n", "<br/>");
        }
        mWebView.loadDataWithBaseURL(null, "<html><body style=\"padding:12px;line-height:1.6\">" + text
                + "</body></html>", "text/html", "utf-8", null);
    }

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
