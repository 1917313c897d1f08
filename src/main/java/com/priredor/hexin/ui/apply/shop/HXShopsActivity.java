/*
 * Hosts a web storefront in a bridge-enabled WebView and answers the page's JavaScript calls with
 * native actions: handing over login credentials, back and close navigation, password-confirmed
 * payment, opening chats, toasts, sharing, and picking and uploading images. onCreate first
 * configures and loads the WebView, then registers the named handlers the page can call. Most
 * handlers reply at once, but image upload keeps the page's callback in a field and answers it
 * only after the picker result reaches onActivityResult and the upload returns. Payment runs
 * through a password dialog and a server request, then pushes the result back to the page through
 * its "HxpayNotify" handler.
 */
package com.priredor.hexin.ui.apply.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelronia.huihui.utils.AppUtils;
import com.pelronia.huihui.utils.ProgressUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.ShareBean;
import com.priredor.hexin.bean.ShareEntity;
import com.priredor.hexin.ui.ChatActivity;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.FloatUtil;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.utils.ShareActionUtil;
import com.priredor.hexin.widget.webview.ShopWebView;
import com.priredor.hexin.widget.webview.ShopWebViewClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each page action is a BridgeHandler registered by name; those names and the JSON keys read from
 * the data form the contract with the page script, so renaming either side breaks the other.
 */
public class HXShopsActivity extends BaseActivity {

    private ShopWebView mWebView;

    /**
     * Start address, taken from the "url" extra or else built from the Constant.核经济商城 base in
     * findView.
     */
    private String url;
    /**
     * Last share request from the page, kept in a field because the share dialog callback and
     * mUmListener read it later, when the user picks an in-app target; a newer request replaces
     * it.
     */
    private ShareBean mShareBean;
    /**
     * Set by each openLocalImgs call; 1 sends uploads to the shop's own upload path, any other
     * value to the Constant upload addresses.
     */
    private int source;
    /**
     * Picker mode chosen by the page; onActivityResult reads it to choose between single and
     * multiple upload.
     */
    private boolean isMultiple;
    /**
     * Callback of the latest openLocalImgs call, answered with the upload result; a newer pick
     * request overwrites it, so only the latest request gets an answer.
     */
    private CallBackFunction upLoadfunction;
    /**
     * Set when the page reports a load error and cleared whenever a page starts loading;
     * onBackPressed reads it to decide whether to ask the page at all.
     */
    private boolean mPageLoadFailed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_shops);
        // findView creates, configures and loads the WebView, so it must run before
        // registJSfunction, which registers handlers on that same instance.
        findView();
        registJSfunction();
    }

    private void findView() {


        mWebView = (ShopWebView) findViewById(R.id.web_view);
        mWebView.setDefaultHandler(new DefaultHandler());
        initBridgeWebView(mWebView);

        // Without a "url" extra the shop home is loaded with the current time in milliseconds
        // appended as the version query, so each open requests a different address instead of a
        // cached one.
        url = getIntent().getStringExtra("url");
        if(url == null){
            url = Constant.核经济商城 + "/app/?version=" + System.currentTimeMillis();
        }
        mWebView.loadUrl(url);
    }

    //注册所需要的js交互方法
    private void registJSfunction() {
        //1.得到用户id&auth_key
        mWebView.registerHandler("getUserIdAndKey", new BridgeHandler() {
            // Replies with a JSON object holding the user id and auth key inherited from
            // BaseActivity; the string is built by concatenation, so both values are inserted
            // exactly as they are, with no escaping.
            @Override
            public void handler(String data, CallBackFunction function) {

                String parames = "{\"userid\":\"" + mUser_id + "\"," + "\"auth_key\":\"" + mAuth_key + "\"}";
                function.onCallBack(parames);
            }
        });

        //2.返回上一页/关闭当前页面
        mWebView.registerHandler("goback", new BridgeHandler() {
            // Steps back in WebView history when there is any, otherwise closes the activity; the
            // reply echoes the request data either way.
            @Override
            public void handler(String data, CallBackFunction function) {

                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }

                function.onCallBack(data);

            }
        });

        //3.关闭当前页面
        mWebView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                finish();

                function.onCallBack(data);
            }
        });


        //4.商城支付
        mWebView.registerHandler("HXPayAction", new BridgeHandler() {
            // Payment request. The reply goes back at once with the request data unchanged; the
            // real outcome reaches the page later through payMoneyAction's "HxpayNotify" call.
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    final JSONObject jsonObject = new JSONObject(data);

                    LogUtils.e("ffffff", "=====" + jsonObject);


                    String price = jsonObject.optString("total");
                    final String body = jsonObject.optString("body");
                    // optString returns "" for a missing key, so an absent or empty total is
                    // treated as zero.
                    if (price.equals("")) price = "0";

                    // The total is in hundredths: "1234" gives 12.34, which the dialog shows as
                    // "12.34". A total that is not a number makes Double.valueOf throw
                    // NumberFormatException, which the JSONException catch does not take.
                    final double priceF = Double.valueOf(price) / 100d;

                    // When getCurrentUserIsPwd returns true the password dialog opens at once;
                    // otherwise HXVerifyCardPwd runs first and opens the same dialog from
                    // onVerifyPwd, with the same amount, body and request object.
                    if (getCurrentUserIsPwd()) {
                        ShowInputPwdDialog(priceF, body, jsonObject);
                    } else {

                        HXVerifyCardPwd(new OnVerifyPwdListener() {
                            @Override
                            public void onVerifyPwd() {
                                ShowInputPwdDialog(priceF, body, jsonObject);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                function.onCallBack(data);

            }
        });

        //5.商城聊天按钮
        mWebView.registerHandler("chatAction", new BridgeHandler() {
            // Opens a chat with the page's "userid"; a missing key passes an empty id on to
            // getUserData.
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String user_id = jsonObject.optString("userid");
                    getUserData(user_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                function.onCallBack(data);
            }
        });

        //6.商城吐司信息
        mWebView.registerHandler("toastAction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String toast = jsonObject.optString("toast");
                    ToastUtil.showToast(context, toast);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                function.onCallBack(data);
            }
        });

        //7.商城分享
        mWebView.registerHandler("shopShareAction", new BridgeHandler() {
            // Share request. platform_type 0 shows the app's share dialog and hands the chosen
            // platform to shareHexinAction; 1 and 2 go through ShareActionUtil's shareAction and
            // shareHXAction with mUmListener; any other value shares nothing but still replies.
            @Override
            public void handler(String data, CallBackFunction function) {

                LogUtils.e("ffffff", "handler: " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Stored in the field rather than a local so the later dialog and listener
                    // callbacks can read it.
                    mShareBean = new ShareBean(jsonObject);

                    if (mShareBean.getPlatform_type() == 0) {


                        DialogUtil.showShareDialogNoCollect(context, new DialogUtil.PlatformCallBack() {
                            @Override
                            public void platformCallBack(String platform) {

                                shareHexinAction(platform, mShareBean);
                            }
                        });

                    } else if (mShareBean.getPlatform_type() == 1) {
                        ShareActionUtil shareUtil = new ShareActionUtil();
                        shareUtil.shareAction(context, mShareBean.getTitle(), mShareBean.getCont(), mShareBean.getUrl(), mShareBean.getPic(), 0,
                                mUmListener);
                    } else if (mShareBean.getPlatform_type() == 2) {
                        ShareActionUtil shareUtil = new ShareActionUtil();
                        shareUtil.shareHXAction(context, mShareBean.getTitle(), mShareBean.getCont(), mShareBean.getUrl(), mShareBean.getPic(), 0,
                                mUmListener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                function.onCallBack(data);
            }
        });

        //8.上传图片
        mWebView.registerHandler("openLocalImgs", new BridgeHandler() {
            // Image pick request. Unlike the other handlers it does not reply here: the callback
            // is saved in upLoadfunction and answered by the upload methods with the server
            // result. A null data opens no picker and never replies.
            @Override
            public void handler(String data, CallBackFunction function) {
                if (data != null) {

                    try {
                        upLoadfunction = function;
                        JSONObject jsonObject = new JSONObject(data);
                        // optInt gives 0 for missing keys: x or y of 0 means free-form crop, crop
                        // 1 turns cropping on, multiple 1 allows several images, source 1 selects
                        // the shop upload path.
                        int  x = jsonObject.optInt("x");
                        int  y = jsonObject.optInt("y");
                        int max = jsonObject.optInt("max");
                        int  crop = jsonObject.optInt("crop");
                        int  multiple = jsonObject.optInt("multiple");
                        source = jsonObject.optInt("source");
                        isMultiple = multiple == 1;
                        //0不裁剪 1裁剪
                        setPictureParames(isMultiple, max,crop==1,x,y);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker's own request code with RESULT_OK is handled; a cancelled pick never
        // answers upLoadfunction, so the page's callback is left waiting.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {

                List<File> fileList = new ArrayList<>();

                // 只上传已压缩的图片
                if (isMultiple) {
                    // Only images that have a compressed copy are uploaded, from their compress
                    // path; the picker is set to compress, and any item without a copy is skipped.
                    // If none remain, nothing is uploaded and the page gets no answer.
                    for (LocalMedia localMedia : selectList) {
                        if (localMedia.isCompressed()) {
                            String updateHead = localMedia.getCompressPath();
                            fileList.add(new File(updateHead));
                        }

                    }

                    if (fileList.size() > 0) uploadMultipleImgs(fileList);

                } else {


                    // Single mode uses only the first selection even if more came back.
                    LocalMedia localMedia = selectList.get(0);
                    if (localMedia.isCompressed()) {
                        String updateHead = localMedia.getCompressPath();
                        fileList.add(new File(updateHead));
                    }

                    if (fileList.size() > 0) uploadOneImg(fileList);
                }
            }
        }
    }

    /**
     * Uploads under the form field "cover". On status 1 the "result" string goes to the saved page
     * callback; otherwise the server's err_msg is toasted and the page is not answered. A reply
     * that is not JSON is only printed.
     */
    private void uploadOneImg(List<File> filePaths) {


        AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, null, "cover", filePaths, false
                , "", new AsyncTaskUploadFile.ResultCallBack() {

            @Override
            public void JSONResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        String result = jsonObject.optString("result");
                        LogUtils.e("ffffff",result);
                        if (upLoadfunction != null) {

                            upLoadfunction.onCallBack(result);
                        }

                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        String s;
        // source comes from the latest openLocalImgs request: 1 uses the shop's
        // /mobile/common_api/upload path, anything else Constant.单图上传.
        if(source == 1){
            s = Constant.核经济商城+"/mobile/common_api/upload";

        }else{
             s = Constant.单图上传;
        }
        LogUtils.e("ffffff",""+s);
        uploadFile.execute(s);
    }

    /**
     * Same flow as uploadOneImg, but all files go under the array field "news_image[]" and, unless
     * source is 1, to Constant.多图上传.
     */
    private void uploadMultipleImgs(List<File> filePaths) {

        AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, null, "news_image[]", filePaths, false
                , "", new AsyncTaskUploadFile.ResultCallBack() {

            @Override
            public void JSONResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        String result = jsonObject.optString("result");
                        LogUtils.e("ffffff",result);
                        if (upLoadfunction != null) {

                            upLoadfunction.onCallBack(result);
                        }

                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // This local shadows the url field, so choosing the upload address leaves the page's start
        // address untouched.
        String url;
        if(source == 1){
            url = Constant.核经济商城+"/mobile/common_api/upload";

        }else{
            url = Constant.多图上传;
        }
        uploadFile.execute(url);
    }


    /**
     * Shows the amount with two decimals (12.3 becomes "12.30") and the body. The entered password
     * is put into the page's own request object as "password", changing that object in place, and
     * the whole object is sent as text by payMoneyAction.
     */
    private void ShowInputPwdDialog(final double priceF, final String body, final JSONObject jsonObject) {
        DialogUtil.showInputShopPwdDialog(context, new DecimalFormat("0.00").format(priceF), body, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(final String pwd) {
                try {
                    jsonObject.put("password", pwd);
                    payMoneyAction(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 核信的转发分享
     */
    private void shareHexinAction(String platform, ShareBean shareBean) {
        // "Hexin" opens PickAtUserCommentActivity with the share fields and sharetype 4;
        // "HexinMoments" opens PublishImgVideoActivity with a ShareEntity and activitytype 4;
        // other platform strings do nothing. platform.equals is called first, so a null platform
        // throws.
        if (platform.equals("Hexin")) {
            Intent intent = new Intent(context, PickAtUserCommentActivity.class);
            intent.putExtra("url", shareBean.getUrl());
            intent.putExtra("img", shareBean.getPic());
            intent.putExtra("title", shareBean.getTitle());
            intent.putExtra("content", shareBean.getCont());
            intent.putExtra("sharetype", 4);
            startActivity(intent);

            //核信动态的转发分享
        } else if (platform.equals("HexinMoments")) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareContent(shareBean.getCont());
            shareEntity.setShareImgUrl(shareBean.getPic());
            shareEntity.setShareTitle(shareBean.getTitle());
            shareEntity.setShareUrl(shareBean.getUrl());
            Intent intent = new Intent(context, PublishImgVideoActivity.class);
            intent.putExtra("activitytype", 4);
            intent.putExtra("shareentity", shareEntity);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {

        // After a load error the page may not have its bridge handlers, so back uses WebView
        // history or closes directly without asking the page.
        if (mPageLoadFailed) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return;
        }

        // Otherwise the page decides: its own "goback" handler is called and the activity closes
        // only when it replies "1"; any other reply leaves navigation to the page.
        mWebView.callHandler("goback", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

                if (data != null && data.equals("1")) {
                    finish();
                }

            }
        });
    }

    /**
     * Only the two in-app hooks act, routing ShareActionUtil's in-app targets to shareHexinAction
     * with mShareBean, which shopShareAction must have set first; start, result, error and cancel
     * are ignored.
     */
    ShareActionUtil.UMListener mUmListener = new ShareActionUtil.UMListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }

        @Override
        public void onShareHX(UMWeb web) {
            shareHexinAction("Hexin", mShareBean);
        }

        @Override
        public void onShareHX_CIRCLE(UMWeb web) {
            shareHexinAction("HexinMoments", mShareBean);

        }
    };

    /**
     * 获取用户信息后打开聊天
     *
     * @param userId
     */
    private void getUserData(final String userId) {
        // A user already in EaseUI's user map opens the chat at once; otherwise a progress dialog
        // shows while the profile is fetched.
        Map<String, EaseUser> userMap = EaseUI.getInstance().getEaseUserMap();
        if (userMap.containsKey(userId)) {
            startChatActivity(userId);
        } else {

            final ProgressUtil progressUtil = new ProgressUtil(context);
            progressUtil.showProgress(true, "");
            DemoHelper.getInstance().getUserProfileManager().asyncGetUserInfo(userId, new EMValueCallBack<EaseUser>() {
                @Override
                public void onSuccess(EaseUser value) {
                    progressUtil.progressDismiss();
                    // The fetched user is stored under value.getUsername() and the map is set back
                    // on EaseUI, so later calls for this user skip the fetch when that name equals
                    // userId; the chat opens with the requested userId either way.
                    userMap.put(value.getUsername(), value);
                    EaseUI.getInstance().setEaseListMap(userMap);
                    startChatActivity(userId);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // On failure the progress closes, a toast shows, and no chat opens.
                    progressUtil.progressDismiss();
                    ToastUtil.showToast(context, "没有该用户信息");
                }
            });
        }
    }


    /**
     * HXshop聊天
     *
     * @param userId
     */
    private void startChatActivity(String userId) {

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);

    }

    /**
     * HXshop支付
     *
     * @param data
     */
    private void payMoneyAction(String data) {

        // Posts the whole request JSON, password included, as the single form field "data" to
        // Constant.商品支付.
        String path = Constant.商品支付;
        Map<String, String> map = new HashMap<>();
        map.put("data", data);

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                LogUtils.e("ffffff", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    // On status 1 a success toast shows and the "result1" object goes to the
                    // page's "HxpayNotify" handler, whose reply is ignored; any other status
                    // toasts err_msg and the page hears nothing.
                    if (status == 1) {
                        ToastUtil.showToast(context, "支付成功");
                        JSONObject result1 = jsonObject.optJSONObject("result1");

                        mWebView.callHandler("HxpayNotify", result1.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });

                    } else {

                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void initBridgeWebView(ShopWebView bridgeWebView) {
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never starts.
        bridgeWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // webview的设置
        bridgeWebView.setWebViewClient(new ShopWebViewClient(bridgeWebView, context) {
            // 证书出错时不继续加载
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling makes any page with a certificate error stop loading instead of
                // continuing.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Each new page load clears the failure flag, so a successful reload brings back
                // page-controlled back handling.
                mPageLoadFailed = false;
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Marks the failure before the base client handles the error, so onBackPressed
                // stops relying on the page's bridge.
                mPageLoadFailed = true;
                super.onReceivedError(webView, i, s, s1);
            }
        });

        bridgeWebView.setVerticalScrollBarEnabled(true);
        bridgeWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = bridgeWebView.getSettings();

        // 设置 UserAgent
        String userAgent = settings.getUserAgentString();

        // Appends "; HEXIN v" and the app version name to the default user agent, so every request
        // carries the app version.
        settings.setUserAgentString(userAgent + "; HEXIN v"
                + AppUtils.getVersionName(context));
        // 开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        //缓存路径
        String cacheDirPath = getFilesDir().getAbsolutePath() + "webViewCache";

        // Database storage and the first app cache path both use cacheDirPath; the app cache path
        // is set again further down.
        settings.setDatabasePath(cacheDirPath);
        settings.setAppCachePath(cacheDirPath);
        // 开启 地理定位
        settings.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        settings.setGeolocationDatabasePath(context.getDir("database",
                Context.MODE_PRIVATE).getPath());
        // 渲染优先级
        settings.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.HIGH);
        // File and content access stay on, but on API 21 and later pages loaded from file URLs may
        // not read other files or other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // 仅允许图片等被动的 http 混合内容，不加载 http 脚本
            settings.setMixedContentMode(2);

        }
        // This call comes after the earlier setAppCachePath, so this directory is the app cache
        // path in effect.
        String appCacheDir = getFilesDir().getAbsolutePath() + "cache/";
        settings.setAppCachePath(appCacheDir);

        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // Form entries typed into shop pages are not saved by the WebView.
        settings.setSaveFormData(false);


    }

    /*
        * 设置参数：
        * isMultiple：是否多选
        *maxImages:最大选择数量
        * isCrop：是否裁切图片
        * x:裁切的x轴比例
        *y：裁切的y轴比例
        * */
    private void setPictureParames(boolean isMultiple, int maxImages, boolean isCrop, int x,int y) {

        // Builds an image-only gallery picker with a camera entry, compression on and camera
        // photos saved under /DCIM/hexin; its result returns to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelectionModel pictureSelector = PictureSelector.create(this).openGallery(
                PictureMimeType.ofImage());

        pictureSelector.selectionMode(isMultiple ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .previewImage(true)
                .maxSelectNum(maxImages)
                .imageSpanCount(4)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/DCIM/hexin")
                .enableCrop(isCrop)
                .compress(true)
                .glideOverride(400, 400)
                .hideBottomControls(true)
                .isGif(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false);

        // A zero in x or y allows any crop shape; otherwise the crop box is fixed to x:y, so x=16,
        // y=9 gives a 16:9 box. This matters only when isCrop turned cropping on.
        if (x==0||y == 0) {
            pictureSelector.freeStyleCropEnabled(true);
        } else {
            pictureSelector.freeStyleCropEnabled(false);
            pictureSelector.withAspectRatio(x, y);
        }

        pictureSelector.forResult(PictureConfig.CHOOSE_REQUEST);
    }


}
