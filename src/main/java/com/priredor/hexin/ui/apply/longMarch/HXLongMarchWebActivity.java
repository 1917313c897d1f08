/*
 * Shows an article in an embedded web view with a bottom bar for commenting, collecting and
 * sharing, plus a short list of related entries loaded below the page. onCreate reads the article
 * id, category type, share image and title from the launching intent, findView wires the views and
 * loads the article page, and initData fetches the list. Every onResume re-queries the comment
 * count and collect state, so the bar reflects changes made on the comment screens.
 * HexinApplication's activityType picks the endpoints in each request: value 1 selects the
 * constants ending in 1, and any other value selects the plain ones.
 */
package com.priredor.hexin.ui.apply.longMarch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronia.huihui.noscrollview.NoScrollWebview;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXLongMarchAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.LongMarchListBean;
import com.priredor.hexin.bean.ShareEntity;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;
import com.priredor.hexin.utils.ShareActionUtil;
import com.priredor.hexin.widget.RecyclerLinearManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXLongMarchWebActivity extends BaseActivity implements View.OnClickListener{

    /**
     * mId is sent as article_id in every request. pathUrl is kept after loading so the share
     * action can reuse it. shareTitle and shareLogo come straight from the intent extras.
     */
    private String mId,mType,pathUrl,shareTitle,shareLogo;
    private NoScrollWebview mWeb_view;
    private TextView mTxt_comment_num;
    private ImageButton mImg_btn_collect;
    private ProgressBar web_bar;
    private RecyclerView mRecycler_view;
    private HXLongMarchAdapter mAdapter;
    /**
     * The adapter is built on this same list, so initData appends to it in place and then notifies
     * the adapter, rather than handing it a new list.
     */
    private List<LongMarchListBean.LongMarchBean> resultList = new ArrayList<>();
    private Context context;
    private ImageButton mImg_btn_share;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_long_march_detail);
        // context must be set before findView, which passes it to the layout manager. The extras
        // must be read first too, since findView builds the page URL from mId.
        context = this;
        mId = getIntent().getStringExtra("id");
        mType = getIntent().getStringExtra("type");
        shareLogo = getIntent().getStringExtra("img");
        shareTitle = getIntent().getStringExtra("title");
        findView();

        initData();
    }

    private void findView() {
        web_bar = (ProgressBar)findViewById(R.id.web_bar);
        // Only the progress drawable's colour is set here; the bar's visibility is driven later by
        // onProgressChanged.
        web_bar.getProgressDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        mTxt_comment_num = (TextView)findViewById(R.id.txt_comment_num);
        mImg_btn_collect = (ImageButton)findViewById(R.id.img_btn_collect);
        mImg_btn_collect.setOnClickListener(this);
        findViewById(R.id.txt_btn_comment).setOnClickListener(this);
        mImg_btn_share = (ImageButton)findViewById(R.id.img_btn_share);
        mImg_btn_share.setVisibility(View.VISIBLE);
        mImg_btn_share.setOnClickListener(this);
        findViewById(R.id.img_comment).setOnClickListener(this);
        mWeb_view = (NoScrollWebview)findViewById(R.id.web_view);
        mRecycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        RecyclerLinearManager manager = new RecyclerLinearManager(context, LinearLayoutManager.VERTICAL,false);
        // The custom manager turns off the list's own scrolling.
        manager.setScrollEnabled(false);
        mRecycler_view.setLayoutManager(manager);
        mAdapter = new HXLongMarchAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);

        // The clients and settings are installed before loadUrl, so the first page load already
        // runs with JavaScript and reports progress.
        webViewSetting(mWeb_view);
        // For id 42 with activityType 1, the URL becomes the first constant followed by
        // ?article_id=42. The share link later appends &display=1 to this, which works because the
        // query already starts with ?.
        if (HexinApplication.getInstants().activityType == 1){
            pathUrl = Constant.红军长征文章1+"?article_id="+mId;
        }else {
            pathUrl = Constant.红军长征文章+"?article_id="+mId;
        }
        mWeb_view.loadUrl(pathUrl);
    }

    /**
     * Requests page 1 with pageCount 4 for this category type. On status 1, the result object is
     * parsed with Gson and its data appended; on any other status the server's err_msg is toasted,
     * and malformed JSON is only printed. This runs once per onCreate, so the list is not reloaded
     * on resume.
     */
    private void initData(){
        Map<String, String> pair = new HashMap<>();
        pair.put("type",mType);
        pair.put("page","1");
        pair.put("pageCount","4");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(pair, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status")==1){
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        LongMarchListBean listBean = gson.fromJson(result.toString(),LongMarchListBean.class);
                        resultList.addAll(listBean.getData());
                        mAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if (HexinApplication.getInstants().activityType==1){
            jsonUtil.execute(Constant.分类列表1);
        }else {
            jsonUtil.execute(Constant.分类列表);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initCommentNum();
    }

    /**
     * Sends no body, only a query with the article id and mUser_id. On status 1 it sets the count
     * label and the collect icon; on any other status nothing changes, and JSON parse errors are
     * only printed.
     */
    private void initCommentNum(){
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status")==1){
                        String num = jsonObject.optString("result");
                        // An empty or non-numeric result shows as 0. Counts above 99 are capped in
                        // the label, so 150 shows 99+ while 99 shows 99.
                        if (num.equals("")){
                            num = "0";
                        }
                        int count;
                        try {
                            count = Integer.valueOf(num);
                        } catch (NumberFormatException e) {
                            num = "0";
                            count = 0;
                        }
                        if (count>99){
                            mTxt_comment_num.setText("99+");
                        }else {
                            mTxt_comment_num.setText(""+num);
                        }
                        // An is_collect of 1 shows the selected icon; any other value, including a
                        // missing key, which optInt reads as 0, shows the normal icon. This query
                        // is what brings the icon back in line with the server after
                        // CollectAction.
                        int collect = jsonObject.optInt("is_collect");
                        if (collect==1){
                            mImg_btn_collect.setImageResource(R.drawable.icon_collect_btn_select);
                        }else {
                            mImg_btn_collect.setImageResource(R.drawable.icon_collect_btn_normal);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if (HexinApplication.getInstants().activityType == 1){
            jsonUtil.execute(Constant.长征视频文章查看总数1+"?article_id="+mId+"&user_id="+mUser_id);
        }else {
            jsonUtil.execute(Constant.长征视频文章查看总数+"?article_id="+mId+"&user_id="+mUser_id);
        }
    }

    @Override
    public void onClick(View v) {
        // Both comment entries pass the article id under the key articleid: the text button opens
        // the reply screen, and the comment icon opens the comment list.
        switch (v.getId()){
            case R.id.img_btn_collect:
                CollectAction();
                break;
            case R.id.txt_btn_comment:
                Intent intent = new Intent(context, HXLongMarchReplyCommentActivity.class);
                intent.putExtra("articleid",mId);
                startActivity(intent);
                break;
            case R.id.img_btn_share:
                ShareActionUtil shareActionUtil = new ShareActionUtil();
                // The title is passed as both the share title and the description. The link is the
                // loaded page URL plus &display=1, and the outcome is reported through
                // shareListener.
                shareActionUtil.shareHXAction(context,shareTitle,shareTitle, pathUrl+"&display=1", shareLogo,0, shareListener);
                break;
            case R.id.img_comment:
                Intent intent1 = new Intent(context, HXLongMarchCommentListActivity.class);
                intent1.putExtra("articleid", mId);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Posts the user id, the article id as content, the type article and the title to the collect
     * endpoint. On status 1 it only switches the icon to selected and never switches it back; the
     * next onResume query sets it from server state. Other statuses toast err_msg.
     */
    private void CollectAction(){
        String path = Constant.核经济添加收藏;
        Map<String,String> map = new HashMap<>();
        map.put("user_id" ,mUser_id);
        map.put("content" ,mId);
        map.put("type",  "article");
        map.put("title",shareTitle);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json,AlertBean.class);
                if (alertBean.getStatus()==1){
                    mImg_btn_collect.setImageResource(R.drawable.icon_collect_btn_select);
                }else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void webViewSetting(WebView webView){
        //方法的覆写
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are handed to the system through ACTION_VIEW, and every other URL
                // loads in this same view. Returning true in both cases means the web view does
                // not also load the URL by itself.
                if (url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    startActivity(intent);
                }else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                web_bar.setProgress(i);
                // The bar is hidden only at exactly 100 and shown again for any lower value, so a
                // new navigation inside the page brings it back.
                if (i==100){
                    web_bar.setVisibility(View.GONE);
                }else {
                    web_bar.setVisibility(View.VISIBLE);
                }
            }

        });
        WebSettings webSetting = webView.getSettings();
        // JavaScript is enabled, and wide viewport with overview mode makes the page fit its width
        // to the screen.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to the share SDK lets it finish share flows that go through other
        // apps and then call shareListener. onDestroy releases the SDK for this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * The first four callbacks only show a toast for each share stage. The two HX callbacks handle
     * in-app sharing. onShareHX opens the user picker with the article id, the category type, the
     * thumbnail URL, the title and sharetype 1. onShareHX_CIRCLE wraps the description, thumbnail,
     * title and id in a ShareEntity and opens the publish screen with activitytype 1.
     */
    private ShareActionUtil.UMListener shareListener = new ShareActionUtil.UMListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(context,"正在分享",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context,"分享成功",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context,"分享失败",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context,"取消分享",Toast.LENGTH_LONG).show();
        }

        @Override
        public void onShareHX(UMWeb web) {
            Intent intent = new Intent(context, PickAtUserCommentActivity.class);
            intent.putExtra("id",mId);
            intent.putExtra("catetype",mType);
            intent.putExtra("img",web.getThumbImage().asUrlImage());
            intent.putExtra("title",web.getTitle());
            intent.putExtra("sharetype",1);
            startActivity(intent);
        }

        @Override
        public void onShareHX_CIRCLE(UMWeb web) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareContent(web.getDescription());
            shareEntity.setShareImgUrl(web.getThumbImage().asUrlImage());
            shareEntity.setShareTitle(web.getTitle());
            shareEntity.setContentId(mId);
            Intent intent1 = new Intent(context, PublishImgVideoActivity.class);
            intent1.putExtra("activitytype",1);
            intent1.putExtra("shareentity", shareEntity);
            intent1.putExtra("catetype", mType);
            startActivity(intent1);
        }
    };

}
