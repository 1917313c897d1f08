package com.priredor.hexin.widget.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The shop page's client: http, https, file and javascript links load in the ShopWebView itself;
 * any other scheme (tel:, mailto:, a payment app's scheme) is handed to the system to open, and is
 * dropped if no app takes it. Subclasses may answer certificate errors; by default a page with a
 * bad certificate is not loaded.
 */
public class ShopWebViewClient extends WebViewClient {
    protected final ShopWebView webView;
    protected final Context context;

    public ShopWebViewClient(ShopWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http:") || lower.startsWith("https:")
                || lower.startsWith("file:") || lower.startsWith("javascript:")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
