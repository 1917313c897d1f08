/*
 * Loads one poem by the id passed in the intent and shows it: its title, content, background
 * image, flower and comment counts, the review-failure note, and looping background music.
 * onCreate binds the views and creates the player, then initData fetches the detail, and the
 * response fills mPoemBean; the share, comment, flower and delete actions all read that bean.
 * Playback is coordinated by four flags shared between the lifecycle callbacks, the play button
 * and the prepared callback. Editing comes back through onActivityResult and triggers a fresh
 * load, while a successful delete returns result 1 with the poem id to the caller and finishes.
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
import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXPoemBean;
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

public class HXMyPoetryDetailActivity extends BaseActivity implements PoetryMusicPlayListener, View.OnClickListener {

    /**
     * Null until the detail request succeeds with a result; click handlers check it first, because
     * the request methods dereference it without checking.
     */
    private HXPoemBean mPoemBean;
    /**
     * Read once from the "poemid" extra; initData sends it as the id query parameter on every
     * load, including the reload after an edit.
     */
    private String mPoemId;

    private LinearLayout mLay_linear_unpass;
    private TextView mTxt_unpass;

    /**
     * A single player is created in finView and reused across loads, because PlayMusic resets it
     * before each new source; onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    private ImageView mImage_anim;
    private AnimationDrawable mAnimationDrawable;
    private ImageButton mImg_play_music;
    private View mBg_anmiation_view;
    /**
     * True while music is paused, whether by the button, by onPause, or by the prepared callback
     * when playback is not allowed yet.
     */
    private boolean isPause;
    /**
     * True only between onResume and onPause; the prepared callback checks it so music never
     * starts while the screen is in the background.
     */
    private boolean isAllowPlay;
    /**
     * Set when a pause came from the user rather than from leaving the screen, so onResume does
     * not restart music the user stopped.
     */
    private boolean isUserPause;
    /**
     * Reset to false by each PlayMusic call and set by the prepared callback; pauseAction ignores
     * taps until it is true.
     */
    private boolean isPrepared = false;     //音乐是否已准备好
    private ImageView mImg_bg;
    private TextView mTxt_poetry_title;
    private TextView mTxt_poetry_content;
    private LinearLayout mLay_linear_ranking;
    private LinearLayout mLay_linear_comment;
    private LinearLayout mLay_linear_share;
    private LinearLayout mLay_linear_flower;
    private ImageView mImg_flower;
    private TextView mTxt_send_flower;
    private TextView mTxt_comment_num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before finView looks up views, and finView must create the player
        // before initData's response can call PlayMusic or reset it.
        setContentView(R.layout.activity_hx_my_poetry_detail);
        mPoemId = getIntent().getStringExtra("poemid");
        finView();
        initData();
    }

    private void finView() {
        mLay_linear_unpass = (LinearLayout) findViewById(R.id.lay_linear_unpass);
        mTxt_unpass = (TextView) findViewById(R.id.txt_unpass);

        mImage_anim = (ImageView) findViewById(R.id.img_anmiation);
        mImage_anim.setVisibility(View.GONE);
        // The cast requires the layout to give this image an AnimationDrawable background,
        // otherwise it throws a ClassCastException here.
        mAnimationDrawable = (AnimationDrawable) mImage_anim.getBackground();
        mBg_anmiation_view = findViewById(R.id.bg_anmiation_view);
        // The flower animation and its overlay start hidden; sendFlowerAnimation shows them only
        // for the length of one run.
        mBg_anmiation_view.setVisibility(View.GONE);
        mediaPlayer = new MediaPlayer();
        mImg_play_music = (ImageButton) findViewById(R.id.img_btn_pause);
        mImg_play_music.setOnClickListener(this);
        mImg_bg = (ImageView) findViewById(R.id.img_bg);
        mTxt_poetry_title = (TextView) findViewById(R.id.txt_poetry_title);
        mTxt_poetry_content = (TextView) findViewById(R.id.txt_poetry_content);
        mLay_linear_ranking = (LinearLayout)findViewById(R.id.lay_linear_ranking);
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
    }

    private void initData() {
        // The request carries the poem id and the current user id, so the response can report
        // whether this user has already sent a flower.
        String path = Constant.诗词详情 + "?id=" + mPoemId + "&user_id=" + mUser_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Only status 1 updates the screen; any other status shows the server's
                    // err_msg, and a malformed body is only printed to the log, which leaves the
                    // previous data in place.
                    if(jsonObject.optInt("status") == 1){
                        JSONObject result = jsonObject.optJSONObject("result");
                        if(result != null){
                            Gson gson = new Gson();
                            mPoemBean = gson.fromJson(result.toString(), HXPoemBean.class);
                            if(mPoemBean != null){
                                // Check state 2 shows the panel with check_content as its reason.
                                // Other states hide the panel.
                                if(mPoemBean.getCheck() == 2){
                                    mLay_linear_unpass.setVisibility(View.VISIBLE);
                                    mTxt_unpass.setText("" + mPoemBean.getCheck_content());
                                }else{
                                    mLay_linear_unpass.setVisibility(View.GONE);
                                }
                                // When the image URL is empty, no load is made, so the background
                                // keeps whatever the layout or an earlier load put there.
                                if(!mPoemBean.getImage().equals(""))
                                Glide.with(context).load(mPoemBean.getImage()).into(mImg_bg);
                                mTxt_poetry_title.setText(mPoemBean.getTitle());
                                mTxt_poetry_content.setText(mPoemBean.getContent());
                                setFlowerStatus();
                                // A non-empty music URL shows the button and starts preparing the
                                // track. An empty one hides the button and resets the player, so a
                                // track from before an edit stops.
                                if(!mPoemBean.getMusic().equals("")){
                                    mImg_play_music.setVisibility(View.VISIBLE);
                                    PlayMusic();
                                }else{
                                    mImg_play_music.clearAnimation();
                                    mImg_play_music.setVisibility(View.GONE);
                                    mediaPlayer.reset();
                                }
                            }
                        }
                    }else{
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
        jsonUtil.execute(path);
    }


    /**
     * Does nothing until the detail has loaded. It opens the publish screen with the current bean
     * under request code 1, and onActivityResult reloads only when that screen returns result code
     * 1.
     */
    public void editAction(View view){
        if(mPoemBean != null){
            Intent intent = new Intent(context, HXPoetryPublishActivity.class);
            intent.putExtra("poembean", mPoemBean);
            startActivityForResult(intent, 1);
        }
    }

    public void deleteAction(View view){
        if(mPoemBean != null){
            // The delete request is sent only from the confirm callback; cancelling leaves
            // everything unchanged.
            DialogUtils.alertDialog(context, "提示", "确定删除吗？", "确定", "取消", new DialogUtils.ReshActivity() {
                @Override
                public void reshActivity() {
                    deletePoemAction();
                }
            });

        }
    }

    private void deletePoemAction(){
        // Uses the id from the loaded bean rather than mPoemId, which is why callers must check
        // mPoemBean first.
        String path = Constant.删除诗词 + "?id=" + mPoemBean.getId();
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                // On success the caller receives result code 1 with the deleted id before this
                // screen finishes; on failure a toast shows the server message and the screen
                // stays open.
                if(alertBean.status == 1){
                    Intent intent = new Intent();
                    intent.putExtra("poemid", mPoemBean.getId());
                    setResult(1, intent);
                    finish();
                }else{
                    ToastUtil.showToast(context, "" + alertBean.err_msg);
                }
            }
        });
        jsonUtil.execute(path);
    }

    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning result 1 is acted on. The current track is stopped before the
        // reload, because initData may start a new one or reset the player.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    stopAnimation();
                    initData();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isAllowPlay = false;
        // If music was already paused before leaving, the pause is treated as the user's, so
        // onResume keeps it paused. Otherwise the track is paused here and marked as a lifecycle
        // pause, which onResume will undo.
        if (isPause) {
            isUserPause = true;
        } else {
            isUserPause = false;
            isPause = true;
            mediaPlayer.pause();
            mImg_play_music.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isAllowPlay = true;
        // Resumes only a pause made by onPause. For example, after a button pause, isPause is
        // true, onPause sets isUserPause, and here the test fails, so the music stays paused.
        if (!isUserPause && isPause) {
            isPause = false;
            mImg_play_music.startAnimation(getAnimation());
            mediaPlayer.start();
        }
    }

    private void PlayMusic() {
        // The spin animation starts before preparation finishes, and it keeps running even if
        // setDataSource throws, in which case the error is only logged.
        mImg_play_music.startAnimation(getAnimation());
        isPause = false;
        try {
            isPrepared = false;
            // reset returns the player to its idle state, which setDataSource requires when the
            // player has already been used for an earlier track.
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(mPoemBean.getMusic());
            // prepareAsync returns at once. Sound starts in the prepared callback if the activity
            // is still allowed to play; otherwise onResume starts it.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // Marks the player as usable; from here on pauseAction can toggle it. When
                    // playback is not allowed, isPause is set so a later onResume starts the
                    // track.
                    isPrepared = true;
                    if (isAllowPlay) {
                        mediaPlayer.start();
                    } else {
                        isPause = true;
                    }
                }
            });

        } catch (Exception e) {
            String m = e.toString();
            Log.d("String", "string = " + m);
            e.printStackTrace();
        }
    }

    @Override
    public void stopAnimation() {
        isPause = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mImg_play_music.clearAnimation();
        }
    }

    @Override
    public void startAnimation() {
        // Resumes the track and the spinning button; pauseAction calls this when a prepared player
        // is not playing.
        isPause = false;
        mImg_play_music.startAnimation(getAnimation());
        mediaPlayer.start();
    }

    @Override
    public void pauseAnimation() {
        // Sets isPause before pausing, so the next onPause treats this as the user's pause.
        isPause = true;
        mediaPlayer.pause();
        mImg_play_music.clearAnimation();
    }

    private void pauseAction() {
        // start and pause are not valid on a player that has not finished preparing, so taps are
        // ignored until the prepared callback runs.
        if (!isPrepared) {
            return;
        }
        // Toggles on the player's real state and records the choice in isUserPause, which onPause
        // and onResume consult.
        if (mediaPlayer.isPlaying()) {
            isUserPause = true;
            pauseAnimation();
        } else {
            isUserPause = false;
            startAnimation();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_pause:
                pauseAction();
                break;

            case R.id.lay_linear_share:
                DialogUtil.showShareDialog(context, new DialogUtil.PlatformCallBack() {
                    @Override
                    public void platformCallBack(String platform) {
                        shareHexinAction(platform);
                    }
                });
                break;

            case R.id.lay_linear_comment:
                // Comments and flowers need the loaded bean's id, while the ranking screen needs
                // no poem data and opens at any time.
                if (mPoemBean == null) break;
                Intent intent = new Intent(context, HXPoetryCommentListActivity.class);
                intent.putExtra("poemid", mPoemBean.getId());
                startActivity(intent);
                break;

            case R.id.lay_linear_ranking:
                startActivity(new Intent(context, HXPoetryRankingActivity.class));
                break;

            case R.id.lay_linear_flower:
                if (mPoemBean != null) sendFlower(1);
                break;

        }
    }


    private void setFlowerStatus(){
        // The lit icon is shown only when flower_send is 1. Both counts go through getFlowerNum,
        // so large values appear abbreviated.
        if(mPoemBean.getFlower_send() == 1){
            mImg_flower.setImageResource(R.drawable.icon_poem_flower_on);
        }else{
            mImg_flower.setImageResource(R.drawable.icon_poem_flower);
        }
        mTxt_send_flower.setText("送花" + getFlowerNum(mPoemBean.getFlower_num()));
        mTxt_comment_num.setText("评论" + getFlowerNum(mPoemBean.getComment_num()));
    }
    private void sendFlower(final int status){
        // The request always targets this poem for the current user. The result updates only the
        // local bean, without reloading the detail.
        String path = Constant.诗词送花 + "?poem_id=" + mPoemBean.getId() + "&user_id=" + mUser_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if(alertBean.status == 1){
                    // Status 1 means a flower was given: the flag is set, the local count goes up
                    // by one, and the animation plays. Any other status undoes both, although the
                    // shown callers only pass 1.
                    if(status == 1){
                        mPoemBean.setFlower_send(1);
                        mPoemBean.setFlower_num(mPoemBean.getFlower_num() + 1);
                        sendFlowerAnimation();
                    }else{
                        mPoemBean.setFlower_send(0);
                        mPoemBean.setFlower_num(mPoemBean.getFlower_num() - 1);
                    }
                    setFlowerStatus();
                }else if(alertBean.err_msg.contains("每天每首诗只能送花一次")){
                    DialogUtil.popSendFlower(context);
                } else{
                    ToastUtil.showToast(context, "" + alertBean.err_msg);
                }
            }
        });
        jsonUtil.execute(path);
    }

    private String getFlowerNum(int num){
        // Integer division truncates instead of rounding: 12345 gives "1万", 2999 gives "2千", and
        // 999 is shown as "999".
        if(num >= 10000){
            return (num/10000) + "万";
        }else if(num >= 1000){
            return (num/1000) + "千";
        }else{
            return num + "";
        }
    }

    private void sendFlowerAnimation(){
        //送花动画
        mImage_anim.setVisibility(View.VISIBLE);
        mBg_anmiation_view.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
        // The Handler is created on the calling main thread, so the hide step runs there 2850 ms
        // later and stops the frames, then hides the overlay and image.
        Handler handler=new Handler();
        Runnable runnable = new Runnable(){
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
        };
        handler.postDelayed(runnable, 2850);
    }

    private void shareHexinAction(String platform) {
        // The platform key picks the target. "Hexin" opens a user picker with share type 3,
        // "HexinMoments" opens the publish screen with a share entity and activity type 3,
        // "HexinCollect" adds a bookmark, and any other key does nothing.
        if (mPoemBean == null) return;
        if (platform.equals("Hexin")) {
            Intent intent = new Intent(context, PickAtUserCommentActivity.class);
            intent.putExtra("id", mPoemBean.getId());
            intent.putExtra("author_id", mPoemBean.getAuthor_id());
            // Only the fixed string "poetry_img" is passed here, not the poem's image URL, and the
            // moments share below does the same.
            intent.putExtra("img", "poetry_img");
            intent.putExtra("title", mPoemBean.getTitle());
            intent.putExtra("sharetype", 3);
            startActivity(intent);
        }else if (platform.equals("HexinMoments")) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareContent(mPoemBean.getContent());
            shareEntity.setShareImgUrl("poetry_img");
            shareEntity.setShareTitle(mPoemBean.getTitle());
            shareEntity.setContentId(mPoemBean.getId());
            Intent intent = new Intent(context, PublishImgVideoActivity.class);
            intent.putExtra("activitytype", 3);
            intent.putExtra("shareentity", shareEntity);
            startActivity(intent);
        }else if (platform.equals("HexinCollect")) {
            addCollectAction();
        }
    }

    private void addCollectAction(){
        // Unlike the other requests, the parameters go in a map rather than the query string: the
        // user id, the poem id as content, the type "poem" and a fixed title.
        String path = Constant.核经济添加收藏;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("content", mPoemBean.getId());
        map.put("type", "poem");
        map.put("title", "东阳诗社");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        Gson gson = new Gson();
                        AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                        // Shows a success toast on status 1, otherwise the server's error message;
                        // the screen itself is not changed either way.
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
