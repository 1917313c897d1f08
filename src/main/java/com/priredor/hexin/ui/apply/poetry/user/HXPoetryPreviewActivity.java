/*
 * Previews a poem before it is published. The screen shows the background image, title and text
 * from the PoetryPreviewEntity in the intent, loops its music when a URL is set, and uploads the
 * poem when publish is tapped. Playback is coordinated through flags: isPrepared gates the play
 * button, while isActivityPaused and isResumeMusic carry a wish to play across onPause and
 * onResume. That includes a preparation that finishes while the screen is hidden. After a
 * successful publish the player is stopped and released and the screen closes with RESULT_OK.
 */
package com.priredor.hexin.ui.apply.poetry.user;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.PoetryPreviewEntity;
import com.priredor.hexin.listener.PoetryMusicPlayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPoetryPreviewActivity extends BaseActivity implements View.OnClickListener,PoetryMusicPlayListener {

    private ImageView mImg_poetry_bg;
    private TextView mTxt_poetry_title, mTxt_poetry_content;
    private ImageButton mImg_play_music;

    /**
     * Preview data from the previewentity extra, read by both the display and the publish request.
     */
    private PoetryPreviewEntity mPreviewEntity;
    /**
     * Created once in findView and reused; PlayMusic resets it before setting the source.
     */
    private MediaPlayer mediaPlayer;
    private boolean isPause;
    /**
     * Set once asynchronous preparation finishes and cleared after a publish; until then, play and
     * pause taps are ignored.
     */
    private boolean isPrepared;
    /**
     * Tells onPrepared whether it may start playback now or must defer it.
     */
    private boolean isActivityPaused;
    /**
     * Marks playback that onResume should start: set when onPause interrupts playing music or when
     * preparation ends while the screen is paused.
     */
    private boolean isResumeMusic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_poetry_preview);
        // The entity must be present, because findView reads it immediately.
        mPreviewEntity = (PoetryPreviewEntity) getIntent().getSerializableExtra("previewentity");
        findView();

    }

    /**
     * 控件的查找
     */
    private void findView(){
        // The player is created before anything else so that every later method can use it.
        mediaPlayer = new MediaPlayer();
        mImg_play_music = (ImageButton) findViewById(R.id.img_btn_pause);
        mImg_play_music.setOnClickListener(this);
        findViewById(R.id.txt_btn_publish).setOnClickListener(this);
        mImg_poetry_bg = (ImageView) findViewById(R.id.img_poetry_bg);
        mTxt_poetry_title = (TextView) findViewById(R.id.txt_poetry_title);
        mTxt_poetry_content = (TextView) findViewById(R.id.txt_poetry_content);
        Glide.with(context).load(mPreviewEntity.getPoetryImg()).into(mImg_poetry_bg);
        mTxt_poetry_title.setText(mPreviewEntity.getPoetryTitle());
        mTxt_poetry_content.setText(mPreviewEntity.getPoetryContent());
        // Only a non-empty music URL shows the play button and starts loading the music.
        if(!mPreviewEntity.getPoetryMusicUrl().equals("")) {
            mImg_play_music.setVisibility(View.VISIBLE);
            PlayMusic();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_pause:
                pauseAction();
                break;
            case R.id.txt_btn_publish:
                publishAction();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
        // Music is interrupted and remembered for onResume only when it is prepared and actually
        // playing.
        if (isPrepared && mediaPlayer.isPlaying()) {
            pauseAnimation();
            isResumeMusic = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused = false;
        // The mark is cleared before restarting, so a later resume does not start playback again.
        if (isResumeMusic) {
            isResumeMusic = false;
            startAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
    }
    //--------------------以下内容为播放音乐的处理----------------------------------------
    /**
     * 播放音乐处理
     */
    private void PlayMusic() {
        // The spinning animation starts at once, before the music has finished loading.
        mImg_play_music.startAnimation(getAnimation());
        isPause = false;
        try {
            // reset returns the player to its idle state so that setDataSource can be called on
            // it.
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(mPreviewEntity.getPoetryMusicUrl());
            // Preparation runs in the background; playback itself starts in onPrepared below.
            mediaPlayer.prepareAsync();  // prepare自动播放
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    // If preparation ends while the activity is paused, starting is left to
                    // onResume through isResumeMusic.
                    if (isActivityPaused) {
                        isResumeMusic = true;
                    } else {
                        mediaPlayer.start();
                    }
                }
            });
        } catch (Exception e) {
            String s = e.toString();
            Log.d("String", "string = " + s);
            e.printStackTrace();
        }
    }

    /**
     * 停止播放动画处理
     */
    @Override
    public void stopAnimation() {
        // The player is stopped only if it is playing, and the spinning animation is cleared in
        // that case.
        isPause = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mImg_play_music.clearAnimation();
        }
    }

    /**
     * 开始播放动画处理
     */
    @Override
    public void startAnimation() {
        // Starts the spin and resumes playback; it is reached from the play button and from
        // onResume.
        isPause = false;
        mImg_play_music.startAnimation(getAnimation());
        mediaPlayer.start();

    }

    /**
     * 暂停播放动画处理
     */
    @Override
    public void pauseAnimation() {
        // The spin is cleared along with the audio so the button shows the paused state.
        isPause = true;
        mediaPlayer.pause();
        mImg_play_music.clearAnimation();
    }

    //播放和暂停的处理
    private void pauseAction(){
        // Taps before preparation completes are ignored.
        if (!isPrepared) {
            return;
        }
        // One button toggles between pause and play depending on whether the player is currently
        // playing.
        if (mediaPlayer.isPlaying()) {
            pauseAnimation();
        } else {
            startAnimation();
        }
    }
    private void publishAction(){
        Map<String, String> mPartMap = new ArrayMap<>();
        List<File> mFileParts = new ArrayList<>();
        // An id is included only when the entity carries a non-empty poetry id.
        if(mPreviewEntity.getPoetryId() != null && !mPreviewEntity.getPoetryId().equals("")){
            mPartMap.put("id", mPreviewEntity.getPoetryId());
        }
        mPartMap.put("author_id",mUser_id);
        mPartMap.put("title",mPreviewEntity.getPoetryTitle());
        mPartMap.put("content",mPreviewEntity.getPoetryContent());
        mPartMap.put("music",mPreviewEntity.getPoetryMusicUrl());
        // With an empty image id and a non-empty image value, the image value is uploaded as a
        // local file under the image part; otherwise the value itself is sent as the image field.
        if(mPreviewEntity.getPoetryImgId().equals("") && !mPreviewEntity.getPoetryImg().equals("")){
            mFileParts.clear();
            mFileParts.add(new File(mPreviewEntity.getPoetryImg()));
        }else{
            mPartMap.put("image",mPreviewEntity.getPoetryImg());
        }
        AsyncTaskUploadFile jsonUtil = new AsyncTaskUploadFile(context, mPartMap, "image", mFileParts, false, "发布中......", new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.optInt("status") == 1){
                        // The player is stopped and released and isPrepared is cleared before the
                        // screen finishes, so later taps are ignored.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        isPrepared = false;
                        ToastUtil.showToast(context, jsonObject.optString("result"));
                        // RESULT_OK tells the calling screen that the publish succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON shows a generic failure toast and keeps the preview
                    // open.
                    ToastUtil.showToast(context, "发布失败，请稍后重试");
                }
            }
        });
        jsonUtil.execute(Constant.诗词发布编辑);
    }
}
