/*
 * Shows one video's detail: onCreate takes the signed-in user id and either a serialized bean or a
 * bare id from the Intent, then fetches the full detail from one of three endpoints picked by the
 * application's activityType (2, 3 or any other value). A successful detail response fills the
 * text views, configures and auto-starts the embedded GSY player, and only then loads up to four
 * related videos into the recommendation list. Every onResume re-fetches the comment count and
 * collect state, so both refresh after returning from the comment screens. Share, collect and the
 * two comment entry points go through onClick, while one OrientationUtils instance is shared by
 * the fullscreen button, player callbacks, back handling and configuration changes.
 */
package com.priredor.hexin.ui.apply.hxvideo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXVideoRecommendAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXVideoContentBean;
import com.priredor.hexin.bean.HXVideoContentListBean;
import com.priredor.hexin.bean.ShareEntity;
import com.priredor.hexin.listener.SampleListener;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.utils.ShareActionUtil;
import com.priredor.hexin.video.util.LandLayoutVideo;
import com.priredor.hexin.widget.RecyclerLinearManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXVideoDetailActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * The activity itself, kept for toasts, dialogs, Glide, Intents and the request helpers,
     * including inside anonymous callbacks.
     */
    private Context context;

    /**
     * Embedded player bound in initVideoView before any URL is known; setVideoPlayerOption later
     * gives it the URL and starts it.
     */
    LandLayoutVideo detailPlayer;
    /**
     * Becomes true only when onPrepared fires; onDestroy releases the player and
     * onConfigurationChanged forwards rotation only after that.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume, so a configuration change arriving while paused is not
     * passed to the player.
     */
    private boolean isPause;
    /**
     * Created disabled in initVideoView, enabled once playback is prepared, and toggled off while
     * the fullscreen lock is on.
     */
    private OrientationUtils orientationUtils;

    private ImageButton mImg_btn_collect, mImg_btn_share;
    private ImageView mImg_collect;
    private TextView mTxt_name, mTxt_time, mTxt_see, mTxt_comment;
    private TextView mTxt_comment_num;

    /**
     * Seeded from the bean or the "videoid" extra, then overwritten with the server's id; used as
     * the video id in detail, comment count, comment screens, collect and share.
     */
    private String mId;
    /**
     * The bean's type, set only after the detail loads; sent as the recommendation filter and as
     * "catetype" when sharing.
     */
    private String mCatid;
    private String mUser_id;
    private HXVideoContentBean mVideoContentBean;
    /**
     * Null or empty means there is nothing to share, so the share button does nothing.
     */
    private String videoUrl;

    /**
     * The adapter holds this same list, so appending to it and notifying is enough to show new
     * items.
     */
    private List<HXVideoContentBean> resultList = new ArrayList<>();
    private HXVideoRecommendAdapter mAdapter;
    private RecyclerView mRecycler_view;

    /**
     * First entry of the bean's comma-separated image field, used as the player thumbnail and the
     * share image.
     */
    private String videoImg;
    private String videoName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_long_march_video);
        context = this;
        mUser_id = DemoHelper.getInstance().getCurrentUserID();
        // Null when the caller only passed a "videoid" string extra.
        mVideoContentBean = (HXVideoContentBean) getIntent().getSerializableExtra("videobean");
        // Views must exist before the detail request, because its callback writes straight into
        // them.
        findView();
        if(mVideoContentBean!=null){
            mId = mVideoContentBean.getId();
        }else {
            mId = getIntent().getStringExtra("videoid");
        }
        // The detail is fetched even when a full bean came in, and the server's copy replaces it.
        initVideoDetail();
    }


    private void findView() {
        mImg_btn_share = findViewById(R.id.img_btn_share);
        mImg_btn_share.setVisibility(View.VISIBLE);
        mImg_btn_share.setOnClickListener(this);
        mImg_btn_collect = findViewById(R.id.img_btn_collect);
        mImg_btn_collect.setOnClickListener(this);
        mImg_collect = findViewById(R.id.img_collect);
        mTxt_comment_num = findViewById(R.id.txt_comment_num);
        findViewById(R.id.txt_btn_comment).setOnClickListener(this);
        findViewById(R.id.img_comment).setOnClickListener(this);

        mTxt_name = findViewById(R.id.txt_title_name);
        mTxt_time = findViewById(R.id.txt_time);
        mTxt_see = findViewById(R.id.txt_see);
        mTxt_comment = findViewById(R.id.txt_comment);
        mRecycler_view = findViewById(R.id.recycler_view);
        // Vertical, non-reversed list for the related videos.
        RecyclerLinearManager linearManager = new RecyclerLinearManager(context,RecyclerView.VERTICAL,false);
        mRecycler_view.setLayoutManager(linearManager);
        mAdapter = new HXVideoRecommendAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);

        // The player is set up here without a URL; rotation stays off until a video is actually
        // prepared.
        initVideoView();
    }

    private void initVideoDetail() {
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Status 1 is success: parse "result" into a bean, show it, then load
                    // recommendations; initData must follow setVideoDetailData because it reads
                    // mCatid, which is set there.
                    if(jsonObject.optInt("status")==1){
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        HXVideoContentBean videoBean = gson.fromJson(result.toString(),HXVideoContentBean.class);
                        mVideoContentBean = videoBean;
                        setVideoDetailData();
                        initData();
                    }else if(jsonObject.optString("err_msg").equals("此视频不存在")){
                        DialogUtils.alertDialog(context, "提示", "该视频不存在或已被删除", "好的", "", false, new DialogUtils.ReshActivity() {
                            @Override
                            public void reshActivity() {
                                finish();
                            }
                        });
                    }else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "数据加载失败");
                }
            }
        });
        // All three variants send the same query, e.g. mId "15" and user "u1" give
        // "?id=15&user_id=u1" appended to the chosen endpoint.
        if (HexinApplication.getInstants().activityType == 2) {
            jsonUtil.execute(Constant.核经济视频详情2+"?id="+mId+"&user_id="+mUser_id);
        } else if (HexinApplication.getInstants().activityType == 3) {
            jsonUtil.execute(Constant.核经济视频详情3+"?id="+mId+"&user_id="+mUser_id);
        } else {
            jsonUtil.execute(Constant.核经济视频详情+"?id="+mId+"&user_id="+mUser_id);
        }
    }
    private void setVideoDetailData() {

        String img  = mVideoContentBean.getImage();
        // Keeps only the first image, e.g. "a.jpg,b.jpg" becomes "a.jpg"; a value without a comma
        // is used as is.
        if(img.contains(",")){
            img = img.split(",")[0];
        }
        videoUrl = mVideoContentBean.getVideo();
        videoImg = img;
        videoName = mVideoContentBean.getTitle();
        // Id and type are taken from the server's bean so later requests use its values.
        mId = mVideoContentBean.getId();
        mCatid = mVideoContentBean.getType();

        // An empty URL only warns here; the method goes on to fill the views and configure the
        // player.
        if(videoUrl==null||videoUrl.equals("")){
            ToastUtil.showToast(context, "该视频已被删除");
        }

        // The large title view shows the content field; the title field goes to the player and to
        // sharing instead.
        mTxt_name.setText(mVideoContentBean.getContent());
        mTxt_time.setText(Utils.getEndDayStr1(mVideoContentBean.getTime()));
        mTxt_see.setText(mVideoContentBean.getLook_num());
        mTxt_comment.setText(mVideoContentBean.getComment_num());


        // Builds the player with the URL, thumbnail and title just stored, which also starts
        // playback.
        setVideoPlayerOption();
    }


    private void initData() {
        Map<String,String> pair = new HashMap<>();
        // Requests page 1 with a page size of 4 filtered by this video's type, so at most one page
        // of related videos is loaded.
        pair.put("type",mCatid);
        pair.put("page","1");
        pair.put("pageCount","4");
        pair.put("user_id",mUser_id);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(pair, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.optInt("status")==1){
                        JSONObject result = jsonObject.optJSONObject("result");

                        Gson gson = new Gson();
                        HXVideoContentListBean listBean = gson.fromJson(result.toString(),HXVideoContentListBean.class);
                        // Items are appended without clearing the list; this runs once per
                        // successful detail load.
                        resultList.addAll(listBean.getData());
                        mAdapter.notifyDataSetChanged();

                    }else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    // A parse failure is silent here; the recommendation list just stays empty.
                    e.printStackTrace();
                }
            }
        });
        if (HexinApplication.getInstants().activityType == 2) {
            jsonUtil.execute(Constant.核经济视频列表2);
        } else if (HexinApplication.getInstants().activityType == 3) {
            jsonUtil.execute(Constant.核经济视频列表3);
        } else {
            jsonUtil.execute(Constant.核经济视频列表);
        }
    }

    /**
     * Called from every onResume, including the first one, before the detail has arrived; it uses
     * whatever mId holds at that moment.
     */
    private void initCommentNum() {
        String path = "";
        if (HexinApplication.getInstants().activityType == 2) {
            path = Constant.核经济视频评论总数2+"?article_id="+mId+"&user_id="+mUser_id;
        } else if (HexinApplication.getInstants().activityType == 3) {
            path = Constant.核经济视频评论总数3+"?article_id="+mId+"&user_id="+mUser_id;
        } else {
            path = Constant.核经济视频评论总数+"?article_id="+mId+"&user_id="+mUser_id;
        }

        // No body map is passed; the parameters travel in the query string of path.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.optInt("status")==1){
                        JSONObject result = jsonObject.optJSONObject("result");
                        String num = result.optString("comment_num");
                        // A missing comment_num counts as "0".
                        if(num.equals("")){
                            num="0";
                        }
                        // The plain counter shows the raw string, while the badge below caps at
                        // 99.
                        mTxt_comment.setText(num);
                        int count;
                        // Example: "42" gives badge "42", "150" gives "99+", and a non-numeric
                        // "abc" leaves "abc" in the counter but "0" on the badge.
                        try {
                            count = Integer.valueOf(num);
                        } catch (NumberFormatException e) {
                            num = "0";
                            count = 0;
                        }
                        if(count>99){
                            mTxt_comment_num.setText("99+");
                        }else {
                            mTxt_comment_num.setText(""+num);
                        }

                        //是否收藏
                        int isCollect = result.optInt("is_collect");
                        // optInt yields 0 when is_collect is missing, so anything but 1 shows the
                        // not-collected icons; non-success statuses change nothing.
                        if(isCollect==1){
                            mImg_collect.setImageResource(R.drawable.icon_collect_select);
                            mImg_btn_collect.setImageResource(R.drawable.icon_collect_btn_select);
                        }else {
                            mImg_collect.setImageResource(R.drawable.icon_collect_normal);
                            mImg_btn_collect.setImageResource(R.drawable.icon_collect_btn_normal);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.img_btn_share:
                // Sharing needs a loaded detail with a video URL; the content text comes from
                // mVideoContentBean.
                if(videoUrl!=null&&!videoUrl.equals("")){
                    ShareActionUtil shareActionUtil = new ShareActionUtil();
                    shareActionUtil.shareHXAction(context,videoName,mVideoContentBean.getContent(),""+videoUrl,videoImg,0,shareListener);
                }
                break;
            case R.id.img_btn_collect:
                CollectAction();
                break;
            case R.id.img_comment://评论列表
                // Both comment screens get the video id as "articleid"; returning from either
                // triggers onResume, which refreshes the count.
                intent = new Intent(context,HXVideoCommentListActivity.class);
                intent.putExtra("articleid",mId);
                startActivity(intent);
                break;
            case R.id.txt_btn_comment://发表评论
                intent = new Intent(context,HXVideoReplyCommentActivity.class);
                intent.putExtra("articleid",mId);
                startActivity(intent);
                break;
        }
    }

    private void CollectAction() {
        // Before any bean exists, from the Intent or from the detail response, the tap is ignored.
        if(mVideoContentBean!=null){
            // One endpoint is used here for every activityType, unlike the other requests in this
            // class.
            String path = Constant.核经济添加收藏;
            Map<String, String> map = new HashMap<>();
            map.put("user_id",mUser_id);
            map.put("content",mId);
            // The video is sent as content=mId with the fixed type "new_article" and the bean's
            // title.
            map.put("type","new_article");
            map.put("title",""+mVideoContentBean.getTitle());
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    Gson gson = new Gson();
                    // On status 1 the icons switch to the collected state; this method never
                    // switches them back, and only initCommentNum sets the normal icons.
                    AlertBean alertBean = gson.fromJson(json,AlertBean.class);
                    if(alertBean.getStatus()==1){
                        mImg_collect.setImageResource(R.drawable.icon_collect_select);
                        mImg_btn_collect.setImageResource(R.drawable.icon_collect_btn_select);
                    }else {
                        ToastUtil.showToast(context, ""+ alertBean.getErr_msg());
                    }
                }
            });
            jsonUtil.execute(path);
        }
    }


    /**
     * 核经济视频播放器
     */
    private void initVideoView(){

        detailPlayer = (LandLayoutVideo) findViewById(R.id.detail_player);

        //隐藏title
        detailPlayer.getTitleTextView().setVisibility(View.GONE);

        //设置返回键
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //设置旋转
        orientationUtils = new OrientationUtils(this, detailPlayer);

        // Sensor rotation stays off until onPrepared turns it on.
        orientationUtils.setEnable(false); //不是传感器旋转
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the screen first, then opens the player's window-fullscreen copy, which
                // getCurPlay returns while it exists.
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(HXVideoDetailActivity.this, true, true);
            }
        });

    }



    /**
     * 设置视频播放器选项
     */
    private void setVideoPlayerOption() {

        //加载封面
        ImageView imageView = new ImageView(context);
        // Cover view for the thumbnail; Glide fills it asynchronously from videoImg.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(context).load(videoImg).into(imageView);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures on, no automatic rotation or fullscreen animation, a lock button shown in
        // fullscreen, and the stream cached while it plays.
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setUrl(videoUrl)
                .setCacheWithPlay(true)
                .setVideoTitle(videoName)
                .setVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        Debuger.printfError("***** onPrepared **** " + objects[0]);//title
                        Debuger.printfError("***** onPrepared **** " + objects[1]);//当前非全屏player
                        // Rotation and fullscreen are only allowed once a video has actually
                        // started.
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Leaving fullscreen puts the screen back in portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(detailPlayer);


        // Playback starts as soon as the detail has loaded, without a tap.
        detailPlayer.startPlayLogic();

        LogUtils.e("ffffff",detailPlayer.getWidth()+"====="+detailPlayer.getHeight());
    }



    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            // Restore portrait before handling the back press.
            orientationUtils.backToProtVideo();
        }
        // Detaches the player callbacks so they do not run while the screen is being left.
        detailPlayer.setVideoAllCallBack(null);
        // In window fullscreen, back only leaves fullscreen and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }



    /**
     * 分享结果回调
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
            // Opens the user picker with the video id, thumbnail URL, title, category and
            // sharetype 2.
            Intent intent =new Intent(context, PickAtUserCommentActivity.class);
            intent.putExtra("id",mId);
            intent.putExtra("img",web.getThumbImage().asUrlImage());
            intent.putExtra("title",web.getTitle());
            intent.putExtra("catetype", mCatid);
            intent.putExtra("sharetype", 2);
            startActivity(intent);
        }

        @Override
        public void onShareHX_CIRCLE(UMWeb web) {
            // Packs the web share's description, thumbnail, title and the video id into a
            // ShareEntity for the publish screen, with activitytype 2.
            ShareEntity shareEntity =new ShareEntity();
            shareEntity.setShareContent(web.getDescription());
            shareEntity.setShareImgUrl(web.getThumbImage().asUrlImage());
            shareEntity.setShareTitle(web.getTitle());
            shareEntity.setContentId(mId);
            Intent intent = new Intent(context, PublishImgVideoActivity.class);
            intent.putExtra("activitytype",2);
            intent.putExtra("shareentity",shareEntity);
            intent.putExtra("catetype", mCatid);
            startActivity(intent);
        }

    };


    @Override
    protected void onPause() {
        // Pauses the fullscreen copy if one is showing, otherwise the embedded player.
        getCurPlay().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        getCurPlay().onVideoResume();
        super.onResume();
        isPause = false;
        // Refreshes the comment count and collect state on every resume.
        initCommentNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current player is released only if playback was ever prepared; all videos are
        // released either way.
        if (isPlay) {
            getCurPlay().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded to the player only while a prepared video is showing and not
        // paused.
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }

    private GSYVideoPlayer getCurPlay() {
        // The window-fullscreen player, when present, takes precedence over the embedded one.
        if (detailPlayer.getFullWindowPlayer() != null) {
            return  detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

}
