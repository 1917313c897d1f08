package com.priredor.hexin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priredor.hexin.R;

/**
 * Shows a web page: extra "url" is loaded, extra "titlename" is the title (when empty, the page's
 * own title is used). Links open inside the page, and back goes back in the page history first.
 */
public class WebDetailActivity extends BaseWebActivity {

    private ProgressBar mProgressBar;
    private TextView mTxt_title;
    private String mTitle;

    /**
     * Opens the page with the same extras as the other callers. A context that is not an
     * Activity needs a new task.
     */
    public static void startWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("titlename", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail);
        String url = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("titlename");
        initView();
        if (url != null && !url.equals("")) {
            mWebView.loadUrl(url);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTxt_title = (TextView) findViewById(R.id.txt_title_name);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.web_view);
        if (mTitle != null) {
            mTxt_title.setText(mTitle);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this page; other schemes (tel:, mailto:, apps) go to the system.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if ((mTitle == null || mTitle.equals("")) && title != null) {
                    mTxt_title.setText(title);
                }
            }
        });
    }
}
