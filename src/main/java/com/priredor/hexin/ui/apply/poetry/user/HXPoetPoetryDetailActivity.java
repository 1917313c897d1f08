/*
 * Shows one poem, fetched by the ID in the launching intent, and lets the user play its looping
 * background music, follow its author, send a flower, open comments or rankings, and share or
 * collect it. onCreate binds the views and hands the intent to onNewIntent, which stores the ID
 * and calls initData. The server reply fills mHxPoemBean, and setData renders it and starts the
 * music. Every later action reads mHxPoemBean, and the follow and flower requests update it in
 * place before redrawing their views. Playback is coordinated by four flags (isPause, isUserPause,
 * isAllowPlay, isPrepared) shared by the lifecycle callbacks, the play button and the prepare
 * callback.
 */
package com.priredor.hexin.ui.apply.poetry.user;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXPoemBean;
import com.priredor.hexin.bean.PoetEntity;
import com.priredor.hexin.bean.ShareEntity;
import com.priredor.hexin.listener.PoetryMusicPlayListener;
import com.priredor.hexin.ui.apply.poetry.HXPoetryCommentListActivity;
import com.priredor.hexin.ui.apply.poetry.HXPoetryRankingActivity;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;
import com.priredor.hexin.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPoetPoetryDetailActivity extends BaseActivity implements PoetryMusicPlayListener,
        View.OnClickListener {
    private ImageView mImg_bg;
    private ImageView mImg_user_head;
    private TextView mTxt_user_name;
    private TextView mTxt_publish_time;
    /**
     * Glide options for the author avatar: a placeholder plus GlideRoundTransform(0), applied in
     * setData.
     */
    private RequestOptions options;
    private TextView mTxt_btn_attention;
    private LinearLayout mLay_linear_ranking,mLay_linear_comment,mLay_linear_share,mLay_linear_flower;
    private ImageView mImg_flower;
    private TextView mTxt_send_flower,mTxt_comment_num,mTxt_poetry_title,mTxt_poetry_content;
    private HXPoemBean mHxPoemBean;
    private View mBg_anmiation_view;      //飘花动画背景
    private ImageView mImage_anim;
    private AnimationDrawable mAnimationDrawable;
    private ImageButton mImg_play_music;    //播放背景音乐
    /**
     * Created once in onCreate and reused for every poem; PlayMusic resets it before each new
     * source and onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    private boolean isPause = false;        //是否暂停播放音乐
    /**
     * isUserPause records that the pause was the user's choice (the button, or music already
     * paused when leaving), so onResume does not restart it; isAllowPlay is true only between
     * onResume and onPause and decides whether a freshly prepared track may start.
     */
    private boolean isUserPause = false,isAllowPlay;
    private String mPoetryId;               //诗词ID
    /**
     * Guards pause and start on the player: pauseAction ignores taps and onPause skips pause()
     * until onPrepared sets it.
     */
    private boolean isPrepared = false;     //音乐是否已准备好
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_poet_poetry_detail);
        options = new RequestOptions()
                .placeholder(R.drawable.icon_poem_header)
                .transform(new GlideRoundTransform(0));
        // The player must exist before onNewIntent, because the fetch started there may reach
        // PlayMusic.
        mediaPlayer = new MediaPlayer();
        findView();
        // Routing the launch intent through onNewIntent keeps one loading path for the first
        // launch and for later intents delivered to an existing instance.
        onNewIntent(getIntent());
    }

    private void findView(){
        //飘花动画
        mImage_anim = (ImageView) findViewById(R.id.img_anmiation);
        // Both flower animation views start hidden and are shown only while sendFlowerAnimation
        // runs.
        mImage_anim.setVisibility(View.GONE);
        // The frame animation is the view's background drawable, so img_anmiation must have an
        // AnimationDrawable background or this cast fails.
        mAnimationDrawable = (AnimationDrawable) mImage_anim.getBackground();
        mBg_anmiation_view = findViewById(R.id.bg_anmiation_view);
        mBg_anmiation_view.setVisibility(View.GONE);
        //背景音乐播放按钮
        mImg_play_music = (ImageButton) findViewById(R.id.img_btn_pause);
        mImg_play_music.setOnClickListener(this);
        //背景图
        mImg_bg = (ImageView) findViewById(R.id.img_bg);
        mImg_user_head = (ImageView) findViewById(R.id.img_user_head);
        mImg_user_head.setOnClickListener(this);
        mTxt_user_name = (TextView) findViewById(R.id.txt_user_name);
        mTxt_publish_time  = (TextView) findViewById(R.id.txt_publish_time);
        mTxt_btn_attention = (TextView) findViewById(R.id.txt_btn_attention);
        mTxt_btn_attention.setOnClickListener(this);
        mLay_linear_ranking = (LinearLayout) findViewById(R.id.lay_linear_ranking);
        mLay_linear_comment = (LinearLayout) findViewById(R.id.lay_linear_comment);
        mLay_linear_share = (LinearLayout) findViewById(R.id.lay_linear_share);
        mLay_linear_flower = (LinearLayout) findViewById(R.id.lay_linear_flower);
        mLay_linear_ranking.setOnClickListener(this);
        mLay_linear_comment.setOnClickListener(this);
        mLay_linear_share.setOnClickListener(this);
        mLay_linear_flower.setOnClickListener(this);
        mImg_flower = (ImageView) findViewById(R.id.img_flower);
        mTxt_send_flower = (TextView) findViewById(R.id.txt_send_flower);
        mTxt_comment_num = (TextView) findViewById(R.id.txt_comment_num);

        mTxt_poetry_title = (TextView) findViewById(R.id.txt_poetry_title);
        mTxt_poetry_content = (TextView) findViewById(R.id.txt_poetry_content);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //基本信息
        mPoetryId = intent.getStringExtra("poetryid");
        initData();
    }

    private void initData(){
        // The URL carries both the poem ID and the current user's ID, so the follow and flower
        // state in the reply is per user.
        String path = Constant.诗词详情 + "?id=" + mPoetryId + "&user_id=" + mUser_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "",
            new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Only status 1 with a non-null result object replaces mHxPoemBean; any
                        // other status shows err_msg, and a parse failure is only logged, leaving
                        // the screen unchanged.
                        if (jsonObject.optInt("status") == 1) {
                            JSONObject result = jsonObject.optJSONObject("result");
                            if(result != null){
                                Gson gson = new Gson();
                                mHxPoemBean = gson.fromJson(result.toString(), HXPoemBean.class);
                                setData();
                            }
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

    private void setData(){
        if(mHxPoemBean != null){
            // An empty image URL keeps the layout's own background; getImage and getMusic are
            // compared with equals on their returned value, so they must be non-null.
            if(!mHxPoemBean.getImage().equals("")) {
                Glide.with(context).load(mHxPoemBean.getImage()).into(mImg_bg);
            }
            Glide.with(context).load(mHxPoemBean.getAuthor_avatar()).apply(options).into(mImg_user_head);
            mTxt_user_name.setText(mHxPoemBean.getAuthor_name());
            mTxt_publish_time.setText(mHxPoemBean.getCreate_time());

            mTxt_poetry_title.setText(mHxPoemBean.getTitle());
            mTxt_poetry_content.setText(mHxPoemBean.getContent());

            // With a music URL the button is shown and PlayMusic starts loading it; with an empty
            // URL the button is hidden and onClick ignores it.
            if(!mHxPoemBean.getMusic().equals("")){
                mImg_play_music.setVisibility(View.VISIBLE);
                PlayMusic();
            }else{
                mImg_play_music.setVisibility(View.GONE);
            }

            setFlowerStatus();
            setAttentionStatus();
        }
    }

    @Override
    public void onClick(View v) {
        // Every action needs the loaded poem, so taps before the first successful fetch do
        // nothing.
        if(mHxPoemBean == null){
            return;
        }
        switch (v.getId()){
            case R.id.img_btn_pause:
                if(mHxPoemBean == null || mHxPoemBean.getMusic().equals("")){
                    return;
                }
                pauseAction();
                break;
            case R.id.img_user_head:
                // Tapping your own avatar does nothing; another author's avatar opens
                // HXPoetCenterActivity with a PoetEntity built from the poem's author fields.
                if(!mHxPoemBean.getAuthor_id().equals(mUser_id)){
                    PoetEntity poetEntity = new PoetEntity(mHxPoemBean.getAuthor_id(),
                            mHxPoemBean.getAuthor_avatar(),mHxPoemBean.getAuthor_name(),mHxPoemBean.getAuthor_follow());
                    Intent intent = new Intent(context,HXPoetCenterActivity.class);
                    intent.putExtra("poetentity",poetEntity);
                    startActivity(intent);
                }
                break;
            case R.id.txt_btn_attention:     //关注
                if(mHxPoemBean.getAuthor_id().equals(mUser_id)){
                    ToastUtil.showToast(context,"不能关注自己");
                }else {
                    // Follow state 1 sends status 2 to unfollow; any other value sends status 1 to
                    // follow.
                    if (mHxPoemBean.getAuthor_follow() == 1) {
                        attentionAction(2);
                    } else {
                        attentionAction(1);
                    }
                }
                break;
            case R.id.lay_linear_ranking:
                startActivity(new Intent(context,HXPoetryRankingActivity.class));
                break;
            case R.id.lay_linear_comment:
                Intent intent = new Intent(context,HXPoetryCommentListActivity.class);
                intent.putExtra("poemid",mHxPoemBean.getId());
                startActivity(intent);
                break;
            case R.id.lay_linear_share:
                // The chosen platform string goes to shareHexinAction, which handles three values
                // and ignores the rest.
                DialogUtil.showShareDialog(context, new DialogUtil.PlatformCallBack() {
                    @Override
                    public void platformCallBack(String platform) {
                        shareHexinAction(platform);
                    }
                });
                break;
            case R.id.lay_linear_flower:
                sendFlower(1);
                break;
        }
    }

    /**
     * A follow value of 1 shows the followed label; any other value shows the follow button text.
     */
    private void setAttentionStatus(){
        if(mHxPoemBean.getAuthor_follow() == 1){
            mTxt_btn_attention.setText("已关注");
        }else{
            mTxt_btn_attention.setText("+ 关注");
        }
    }

    private void setFlowerStatus(){
        if(mHxPoemBean.getFlower_send() == 1){
            mImg_flower.setImageResource(R.drawable.icon_poem_flower_on);
        }else{
            mImg_flower.setImageResource(R.drawable.icon_poem_flower);
        }
        // Both counts go through getFlowerNum, so 1500 flowers shows as 送花1千.
        mTxt_send_flower.setText("送花" + getFlowerNum(mHxPoemBean.getFlower_num()));
        mTxt_comment_num.setText("评论" + getFlowerNum(mHxPoemBean.getComment_num()));
    }

    /**
     * Status 1 marks the flower sent, adds one to the count and plays the animation; any other
     * status clears the flag and subtracts one. The local bean changes only after the server
     * replies with status 1.
     */
    private void sendFlower(final int status){
        String path = Constant.诗词送花 + "?poem_id=" + mHxPoemBean.getId() + "&user_id=" + mUser_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        Gson gson = new Gson();
                        AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                        if(alertBean.status == 1){
                            if(status == 1){
                                mHxPoemBean.setFlower_send(1);
                                mHxPoemBean.setFlower_num(mHxPoemBean.getFlower_num() + 1);
                                sendFlowerAnimation();
                            }else{
                                mHxPoemBean.setFlower_send(0);
                                mHxPoemBean.setFlower_num(mHxPoemBean.getFlower_num() - 1);
                            }
                            setFlowerStatus();
                        }else{
                            // A reply whose err_msg contains the once-per-day-per-poem message
                            // opens a dedicated dialog; other errors are shown as a toast.
                            if(alertBean.err_msg.contains("每天每首诗只能送花一次")){
                                DialogUtil.popSendFlower(context);
                            }else {
                                ToastUtil.showToast(context, "" + alertBean.err_msg);
                            }
                        }
                    }
                });
        jsonUtil.execute(path);
    }

    private void attentionAction(final int status){
        // Status 1 follows and 2 unfollows; on success the bean's follow flag becomes 1 or 0 to
        // match, and then the label is redrawn.
        String path = Constant.诗词作者关注 + "?author_id=" + mHxPoemBean.getAuthor_id() +
                "&status=" + status + "&user_id=" + mUser_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        Gson gson = new Gson();
                        AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                        if(alertBean.status == 1){
                            if(status == 1){
                                mHxPoemBean.setAuthor_follow(1);
                            }else{
                                mHxPoemBean.setAuthor_follow(0);
                            }
                            setAttentionStatus();
                        }else{
                            ToastUtil.showToast(context,""+alertBean.err_msg);
                        }
                    }
                });
        jsonUtil.execute(path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player created in onCreate; it must not be used after this.
        if(mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A track that finishes preparing while the activity is in the background then does not
        // start; onPrepared marks it paused instead.
        isAllowPlay = false;
        // If music was already paused when leaving, the pause counts as the user's and the music
        // stays paused on return; otherwise it is paused here as an automatic pause that onResume
        // undoes.
        if(isPause){
            isUserPause = true;
        }else{
            isUserPause = false; isPause = true;
            // pause() is called only once the player is prepared.
            if(isPrepared){
                mediaPlayer.pause();
            }
            mImg_play_music.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isAllowPlay = true;
        // Restarts only an automatic pause from onPause; a user pause keeps the music stopped.
        if(!isUserPause) {
            if (isPause) {
                isPause = false;
                mImg_play_music.startAnimation(getAnimation());
                mediaPlayer.start();
            }
        }
    }

    public void PlayMusic(){
        if(mHxPoemBean != null){
            // Resets the player and loads the URL asynchronously with looping on; isPrepared stays
            // false until onPrepared, and the button animation starts before playback actually
            // begins.
            if(!mHxPoemBean.getMusic().equals("")) {
                mImg_play_music.startAnimation(getAnimation());
                isPause = false;
                try{
                    isPrepared = false;
                    mediaPlayer.reset();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setDataSource(mHxPoemBean.getMusic());
                    mediaPlayer.prepareAsync();
                    // onPrepared starts playback only while the activity is in the foreground;
                    // otherwise it records a pause so that onResume starts it.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            isPrepared = true;
                            if(isAllowPlay) {
                                mediaPlayer.start();
                            }else{
                                isPause = true;
                            }
                        }
                    });
                }catch (Exception ex){
                    String string =  ex.toString();
                    Log.d("String","string = "+string);
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopAnimation() {

    }

    /**
     * startAnimation resumes playback and the button animation, and pauseAnimation pauses both;
     * each sets isPause to match.
     */
    @Override
    public void startAnimation() {
        isPause = false;
        mImg_play_music.startAnimation(getAnimation());
        mediaPlayer.start();
    }
    @Override
    public void pauseAnimation() {
        isPause = true;
        mediaPlayer.pause();
        mImg_play_music.clearAnimation();
    }
    //播放或暂停背景音乐
    private void pauseAction(){
        // Taps are ignored until the track is prepared; after that, isPlaying decides between
        // pause and resume, and the choice is recorded as the user's.
        if(!isPrepared){
            return;
        }
        if(mediaPlayer.isPlaying()){
            isUserPause = true;
            pauseAnimation();
        }else{
            isUserPause = false;
            startAnimation();
        }
    }

    /**
     * Integer division truncates: 25000 gives 2万, 9999 gives 9千, and 999 stays 999.
     */
    private String getFlowerNum(int flowerNum){
        String str = "";
        if (flowerNum >= 10000) {
            str = "" +  (flowerNum / 10000) + "万";
        } else if (flowerNum >= 1000) {
            str = "" + (flowerNum / 1000) + "千";
        } else {
            str ="" + flowerNum;
        }
        return str;
    }

    //飘花动画
    private void sendFlowerAnimation() {
        mImage_anim.setVisibility(View.VISIBLE);
        mBg_anmiation_view.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
        // The Handler uses the calling thread's looper; after 2850 ms the runnable stops the frame
        // animation and hides both views on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAnimationDrawable.stop();
                        mBg_anmiation_view.setVisibility(View.GONE);
                        mImage_anim.setVisibility(View.GONE);
                    }
                });
            }
        }, 2850);
    }

    private void shareHexinAction(String platform){
        // "Hexin" opens PickAtUserCommentActivity with sharetype 3; "HexinMoments" opens
        // PublishImgVideoActivity with activitytype 3 and a ShareEntity; "HexinCollect" saves the
        // poem as a favorite. Both share paths pass the literal "poetry_img" as the image value.
        if (platform.equals("Hexin")) {//好友
            Intent intent = new Intent(context, PickAtUserCommentActivity.class);
            intent.putExtra("id", mHxPoemBean.getId());
            intent.putExtra("author_id",mHxPoemBean.getAuthor_id());
            intent.putExtra("img", "poetry_img");
            intent.putExtra("title",mHxPoemBean.getTitle());
            intent.putExtra("sharetype", 3);
            startActivity(intent);
        } else if (platform.equals("HexinMoments")) {//发动态
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareContent(mHxPoemBean.getContent());
            shareEntity.setShareImgUrl("poetry_img");
            shareEntity.setShareTitle(mHxPoemBean.getTitle());
            shareEntity.setContentId(mHxPoemBean.getId());
            Intent intent = new Intent(context, PublishImgVideoActivity.class);
            intent.putExtra("activitytype", 3);
            intent.putExtra("shareentity", shareEntity);
            startActivity(intent);
        } else if (platform.equals("HexinCollect")) {//收藏
            addCollectAction();
        }
    }

    //添加收藏
    private void addCollectAction() {
        String path = Constant.核经济添加收藏;
        // Unlike the other requests, the parameters go to AsyncTaskJsonUtil as a map instead of in
        // the query string; type is "poem" and content is the poem ID.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", mUser_id);
        map.put("content", mHxPoemBean.getId());
        map.put("type", "poem");
        map.put("title","东阳诗社");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (alertBean.getStatus() == 1) {
                    ToastUtil.showToast(context, "收藏成功");
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

}
