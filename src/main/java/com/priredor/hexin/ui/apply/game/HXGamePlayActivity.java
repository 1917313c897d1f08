/*
 * Loads a web game in a WebView, adding the current user's id and key to the page address, and
 * locks the screen to landscape or portrait from the "across" extra. onCreate reads the extras and
 * builds the full address before initView sets up the WebView and loads it. Page script calls
 * gameShareAction on the object it sees as "androidFunction", passing a JSON string. Its four
 * fields go to shareAction, whose listener opens either a user-picker screen or a publish screen
 * carrying the share details. Resume, pause and destroy are passed on to the WebView.
 */
package com.priredor.hexin.ui.apply.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.ShareEntity;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;
import com.priredor.hexin.utils.ShareActionUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class HXGamePlayActivity extends Activity {

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_game_play);
        context = this;
        url = getIntent().getStringExtra("url");
        isAcross = getIntent().getBooleanExtra("across", false);
        // The credentials are added as a new query string: a base address of "game" becomes
        // "game?user_id=<id>&auth_key=<key>".
        url = url + "?user_id=" + DemoHelper.getInstance().getCurrentUserID() + "&auth_key=" + DemoHelper.getInstance().getCurrentUserKey();

        // "across" true requests landscape. False, or a missing extra (which defaults to false),
        // requests portrait.
        if (isAcross) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run after url is built, because initView loads the address straight away.
        initView();
    }

    /**
     * Assigned in initView. The lifecycle methods null-check it before passing calls on.
     */
    private WebView mWebView;
    private String url;
    private Context context;
    /**
     * Kept for sharing, where it is sent on as 1 for landscape or 0 for portrait.
     */
    private boolean isAcross;
    private ProgressBar progressBar;

    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.web_view);
        // The clients, settings and JavaScript bridge are set up before loadUrl, so the first page
        // load already has them.
        initWebViewSettings(mWebView);
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The max is fixed at 100 to match the 0–100 progress the client reports.
                progressBar.setMax(100);
                // The bar hides once a load reaches 100 and shows again on any later load below
                // 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL certificate error cancels the load rather than continuing.
                handler.cancel();
            }
        });
        WebSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(false);
        // With no caching, every load, including reloads, is fetched from the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        // JavaScript must be on for the page to reach the androidFunction bridge added below.
        webSetting.setJavaScriptEnabled(true);

        //设置可以与js交互
        webView.addJavascriptInterface(new JavascriptFunction(), "androidFunction");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The field keeps pointing at the destroyed WebView after this call.
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = false;
        // Back closes the activity at once instead of going back through the web history. Every
        // other key returns false, so it is reported as not handled.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            bool = true;
        }
        return bool;
    }

    //天天游戏分享广场
    private void shareAction(String contentText, final String titleTxt, String openUrl, final String headerImg) {
        // Final copies that the anonymous listener below captures.
        final String title = titleTxt;
        final String content = contentText;
        final String shareUrl = openUrl;
        final String logoUrl = headerImg;
        ShareActionUtil shareActionUtil = new ShareActionUtil();
        // Only the two in-app share callbacks do anything. The start, result, error and cancel
        // callbacks are empty.
        shareActionUtil.shareHXAction(context, titleTxt, contentText, openUrl, headerImg, 0, new ShareActionUtil.UMListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {

            }

            @Override
            public void onShareHX(UMWeb web) {
                // Opens the user picker with share type 6 and the title, image, link and
                // orientation flag. The content text is not passed.
                Intent intent = new Intent(context, PickAtUserCommentActivity.class);
                intent.putExtra("sharetype", 6);
                intent.putExtra("title", title);
                intent.putExtra("img", logoUrl);
                intent.putExtra("url", shareUrl);
                intent.putExtra("across", isAcross ? 1 : 0);
                startActivity(intent);
            }

            @Override
            public void onShareHX_CIRCLE(UMWeb web) {
                // Packs all four values into a ShareEntity. The orientation goes in as an
                // attribution JSON string such as {"across":1}.
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setShareTitle(title);
                shareEntity.setShareContent(content);
                shareEntity.setShareImgUrl(logoUrl);
                shareEntity.setShareUrl(shareUrl);
                JSONObject jsonObject = new JSONObject();
                try {
                    // Putting an int under a non-null key does not throw here. The catch only
                    // satisfies the checked exception.
                    jsonObject.put("across", isAcross ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shareEntity.setAttribution(jsonObject.toString());

                // The publish screen is told activity type 6 and receives the entity as an extra.
                Intent intent = new Intent(context, PublishImgVideoActivity.class);
                intent.putExtra("activitytype", 6);
                intent.putExtra("shareentity", shareEntity);
                startActivity(intent);
            }
        }, false);
    }

    //js交互接口类
    public class JavascriptFunction {
        /**
         * Page script calls androidFunction.gameShareAction(json) with keys ContentText, TitleTxt,
         * OpenUrl and HeaderImg. optString turns a missing key into "". Invalid JSON is logged and
         * nothing is shared.
         */
        @JavascriptInterface
        public void gameShareAction(String result) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // The argument order is content, title, link, image, which matches shareAction's
                // parameters.
                shareAction(jsonObject.optString("ContentText"), jsonObject.optString("TitleTxt"),
                        jsonObject.optString("OpenUrl"), jsonObject.optString("HeaderImg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
