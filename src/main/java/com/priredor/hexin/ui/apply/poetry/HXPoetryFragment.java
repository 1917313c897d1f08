/*
 * Shows one poem as a pager page: the background image, the author's avatar and name, the title
 * and text, the flower and comment counts, a follow button and a looping background track. The
 * poem bean is read from the arguments in onCreate and drawn by setData in onViewCreated. Network
 * callbacks then change it in place, and setFlowerStatus and setAttentionStatus redraw it.
 * Playback is driven by the host through PlayMusic and the PoetryMusicPlayListener methods, and by
 * onPause and onResume. These paths share the flags isPause, isUserPause, isSlide, isAllowPlay and
 * isPrepared to decide when sound may start. The one MediaPlayer made in onCreate is reused for
 * every track and released in onDestroy.
 */
package com.priredor.hexin.ui.apply.poetry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXPoemBean;
import com.priredor.hexin.bean.HXPoemStatusBean;
import com.priredor.hexin.bean.PoetEntity;
import com.priredor.hexin.bean.ShareEntity;
import com.priredor.hexin.listener.PoetryMusicPlayListener;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetCenterActivity;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;
import com.priredor.hexin.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPoetryFragment extends BaseFragment implements PoetryMusicPlayListener,View.OnClickListener {
    private ImageView mImage_anim;
    private View mBg_anmiation_view;
    private ImageButton mImg_play_music;
    private ImageView mImg_bg,mImg_user_head,mImg_flower;
    private TextView mTxt_user_name,mTxt_publish_time,mTxt_btn_attention,mTxt_send_flower,mTxt_comment_num,mTxt_poetry_title,mTxt_poetry_content;
    private LinearLayout mLay_linear_ranking,mLay_linear_comment,mLay_linear_share,mLay_linear_flower;
    private HXPoemBean mHxPoemBean;
    private RequestOptions options;
    private MediaPlayer mediaPlayer;
    /**
     * isPause means playback is paused or stopped. isUserPause means the pause came from the
     * button, so onResume leaves it alone. isSlide is set by stopAnimation when the page is left
     * and blocks both onResume and onPrepared from starting sound. isAllowPlay is true only
     * between onResume and onPause. playWhenCreated records a PlayMusic call made before the view
     * existed.
     */
    private boolean isPause,isUserPause,isSlide,isAllowPlay,playWhenCreated;
    /**
     * False from the moment PlayMusic resets the player until onPrepared fires; pauseAction
     * ignores taps while it is false.
     */
    private boolean isPrepared = false;     //音乐是否已准备好
    /**
     * Taken from the background of the img_anmiation view in onViewCreated and started only by
     * sendFlowerAnimation.
     */
    private AnimationDrawable mAnimationDrawable;


    /**
     * The bean is kept in a field and in the arguments bundle; setData, getAttentionStatus and
     * onClick all check it for null.
     */
    public static HXPoetryFragment newInstance(HXPoemBean poemBean) {
        HXPoetryFragment fragment = new HXPoetryFragment();
        fragment.mHxPoemBean = poemBean;
        Bundle args = new Bundle();
        args.putSerializable("poemBean", poemBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When the system recreates the fragment, the field set by newInstance is lost; this
            // bundle copy is what survives, so the field is always reloaded from it when present.
            mHxPoemBean = (HXPoemBean) getArguments().getSerializable("poemBean");
        }
        // Used only for the avatar load in setData; the background image is loaded without these
        // options.
        options = new RequestOptions()
                .transform(new GlideRoundTransform(0))
                .placeholder(R.drawable.icon_poem_header);
        // One player per fragment; PlayMusic resets and reuses it instead of creating a new one
        // for each track.
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_poetry_content, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImage_anim = (ImageView)view.findViewById(R.id.img_anmiation);
        mImage_anim.setVisibility(View.GONE);
        // The cast needs the view's background in the layout to be an animation drawable, or it
        // throws ClassCastException when the view is created.
        mAnimationDrawable = (AnimationDrawable)mImage_anim.getBackground();
        mBg_anmiation_view = view.findViewById(R.id.bg_anmiation_view);
        mBg_anmiation_view.setVisibility(View.GONE);

        mImg_play_music = (ImageButton)view.findViewById(R.id.img_btn_pause);
        mImg_play_music.setOnClickListener(this);
        mImg_bg = (ImageView)view.findViewById(R.id.img_bg);
        mImg_user_head = (ImageView)view.findViewById(R.id.img_user_head);
        mImg_user_head.setOnClickListener(this);
        mTxt_user_name = (TextView)view.findViewById(R.id.txt_user_name);
        mTxt_publish_time = (TextView)view.findViewById(R.id.txt_publish_time);
        mTxt_btn_attention = (TextView)view.findViewById(R.id.txt_btn_attention);
        mTxt_btn_attention.setOnClickListener(this);

        mLay_linear_ranking = (LinearLayout)view.findViewById(R.id.lay_linear_ranking);
        mLay_linear_comment = (LinearLayout)view.findViewById(R.id.lay_linear_comment);
        mLay_linear_share = (LinearLayout)view.findViewById(R.id.lay_linear_share);
        mLay_linear_flower = (LinearLayout)view.findViewById(R.id.lay_linear_flower);
        mLay_linear_ranking.setOnClickListener(this);
        mLay_linear_comment.setOnClickListener(this);
        mLay_linear_share.setOnClickListener(this);
        mLay_linear_flower.setOnClickListener(this);

        mImg_flower = (ImageView)view.findViewById(R.id.img_flower);
        mTxt_send_flower = (TextView)view.findViewById(R.id.txt_send_flower);
        mTxt_comment_num = (TextView)view.findViewById(R.id.txt_comment_num);
        mTxt_poetry_title = (TextView)view.findViewById(R.id.txt_poetry_title);
        mTxt_poetry_content = (TextView)view.findViewById(R.id.txt_poetry_content);

        // Must run after every findViewById above, because setData and the status methods it calls
        // write straight into these views.
        setData();

        // The flag is cleared before playing, so a later onViewCreated (for example after the view
        // is rebuilt) does not replay on its own.
        if (playWhenCreated) {
            playWhenCreated = false;
            PlayMusic();
        }
    }

    private void setData(){
        if (mHxPoemBean != null){
            // An empty image URL skips the load, so the background keeps whatever the layout
            // supplies.
            if (!mHxPoemBean.getImage().equals("")) {
                Glide.with(context).load(mHxPoemBean.getImage()).into(mImg_bg);
            }

            Glide.with(context).load(mHxPoemBean.getAuthor_avatar()).apply(options).into(mImg_user_head);

            mTxt_user_name.setText(mHxPoemBean.getAuthor_name());
            mTxt_publish_time.setText(mHxPoemBean.getCreate_time());
            mTxt_poetry_title.setText(mHxPoemBean.getTitle());
            mTxt_poetry_content.setText(mHxPoemBean.getContent());

            // With no track the play button is hidden; PlayMusic and the button handler also skip
            // empty music, so no player work is done.
            if (!mHxPoemBean.getMusic().equals("")) {
                mImg_play_music.setVisibility(View.VISIBLE);
            }
            else{
                mImg_play_music.setVisibility(View.GONE);
            }

            setFlowerStatus();

            setAttentionStatus();


        }
    }

    /**
     * 请求作者诗词关注关注
     */
    public void getAttentionStatus(){
        if (mHxPoemBean != null) {
            // Builds a GET query from the current user, the author and the poem; the reply
            // refreshes both the flower flag and the follow flag.
            String path = Constant.诗词作者关注状态 +
                    "?user_id=" + mUser_id +
                    "&author_id=" + mHxPoemBean.getAuthor_id() +
                    "&poem_id=" + mHxPoemBean.getId();
            //解析返回
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        final HXPoemStatusBean statusBean = new HXPoemStatusBean(jsonObject);
                        if (statusBean.getStatus() == 1){
                            if (statusBean.getFlower_send() == 1){
                                mHxPoemBean.setFlower_send(1);
                            }else
                                mHxPoemBean.setFlower_send(0);

                            setFlowerStatus();

                            if (statusBean.getAuthor_follow() == 1){
                                mHxPoemBean.setAuthor_follow(1);
                            }else
                                mHxPoemBean.setAuthor_follow(0);

                            setAttentionStatus();
                        }else{
                            ToastUtil.showToast(context, statusBean.getErr_msg());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            jsonUtil.execute(path);
        }
    }

    /**
     * Reads the bean without a null check, so callers must only call it once mHxPoemBean is set;
     * setData and the callbacks here do.
     */
    private void setAttentionStatus(){
        if (mHxPoemBean.getAuthor_follow() == 1){
            mTxt_btn_attention.setText("已关注");
        }
        else{
            mTxt_btn_attention.setText("+ 关注");
        }
    }

    private void setFlowerStatus(){
        if (mHxPoemBean.getFlower_send() == 1){
            mImg_flower.setImageResource(R.drawable.icon_poem_flower_on);
        }
        else{
            mImg_flower.setImageResource(R.drawable.icon_poem_flower);
        }
        // Both counts go through getFlowerNum. For example, a flower count of 1000 shows as 送花1千.
        mTxt_send_flower.setText("送花" + getFlowerNum(mHxPoemBean.getFlower_num()));
        mTxt_comment_num.setText("评论" + getFlowerNum(mHxPoemBean.getComment_num()));
    }

    @Override
    public void onClick(View v) {

        // Every click is ignored until a poem bean exists.
        if (mHxPoemBean != null) {
            switch (v.getId()) {
                case R.id.lay_linear_comment:
                    Intent intent = new Intent(context,HXPoetryCommentListActivity.class);
                    intent.putExtra("poemid",mHxPoemBean.getId());
                    startActivity(intent);
                    break;
                case R.id.lay_linear_ranking:
                    startActivity(new Intent(context, HXPoetryRankingActivity.class));
                    break;
                case R.id.lay_linear_flower://送花
                    sendFlower(1);
                    break;
                case R.id.lay_linear_share:
                    DialogUtil.showShareDialog(context, new DialogUtil.PlatformCallBack() {
                        @Override
                        public void platformCallBack(String platform) {
                            shareHexinAction(platform);
                        }
                    });
                    break;
                case R.id.txt_btn_attention:

                    // Following yourself is refused locally with a toast, and no request is sent.
                    if (mHxPoemBean.getAuthor_id().equals(mUser_id)) {
                        ToastUtil.showToast(context, "不能关注自己");
                        return;
                    }
                    // Toggles on the cached flag: when already following it sends 2 (unfollow),
                    // otherwise 1 (follow).
                    if (mHxPoemBean.getAuthor_follow() == 1)
                        attentionAction(2);
                    else
                        attentionAction(1);

                    break;
                case R.id.img_btn_pause:
                    if (mHxPoemBean != null){
                        // A tap only acts when the poem has a track, matching the visibility rule
                        // in setData.
                        if (!mHxPoemBean.getMusic().equals(""))
                            pauseAction();
                    }
                    break;
                case R.id.img_user_head:
                    // A tap on your own avatar does nothing. For anyone else, the poet page gets a
                    // PoetEntity that carries the current follow flag.
                    if (!mHxPoemBean.getAuthor_id().equals(mUser_id)) {
                        PoetEntity poetEntity = new PoetEntity(mHxPoemBean.getAuthor_id(), mHxPoemBean.getAuthor_avatar(),
                                mHxPoemBean.getAuthor_name(), mHxPoemBean.getAuthor_follow());
                        Intent intentuser = new Intent(context, HXPoetCenterActivity.class);
                        intentuser.putExtra("poetentity", poetEntity);
                        startActivity(intentuser);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 送花
     */
    private void sendFlower(final int status){
        // Sends the poem and user ids as a GET query. The status argument is not sent to the
        // server; it only decides how the local bean changes once the reply comes back.
        String path = Constant.诗词送花 +
                "?poem_id="+mHxPoemBean.getId()+
                "&user_id="+ mUser_id ;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context,null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json,AlertBean.class);

                // On success with status 1, the flag is set, the count rises by one and the
                // overlay animation plays. Any other status clears the flag and lowers the count
                // by one. Both branches redraw through setFlowerStatus.
                if (alertBean.getStatus() == 1){
                    if (status == 1){
                        mHxPoemBean.setFlower_send(1);
                        mHxPoemBean.setFlower_num(mHxPoemBean.getFlower_num() + 1);
                        sendFlowerAnimation();
                    }
                    else{
                        mHxPoemBean.setFlower_send(0);
                        mHxPoemBean.setFlower_num(mHxPoemBean.getFlower_num() - 1);
                    }

                    setFlowerStatus();

                }else{
                    // A failure is told apart by the server's message text. When it contains the
                    // once-per-day flower limit text, a dedicated dialog is shown; any other
                    // failure shows the raw message as a toast.
                    if (alertBean.getErr_msg().contains("每天每首诗只能送花一次"))
                        DialogUtil.popSendFlower(context);
                    else
                        ToastUtil.showToast(context,""+alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * 诗词作者关注
     * @param status 1：关注 2.取消关注
     */
    private void attentionAction(final int status)  {
        // The status value goes into the query unchanged: 1 to follow, 2 to unfollow.
        String path = Constant.诗词作者关注 +
                "?author_id="+mHxPoemBean.getAuthor_id()+
                "&status="+ status +
                "&user_id="+ mUser_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context,null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json,AlertBean.class);
                // On success, status 1 stores a follow flag of 1 and any other status stores 0, so
                // a successful 2 clears it. On failure, the cached flag stays as it was.
                if (alertBean.getStatus() == 1){
                    if (status == 1){
                        mHxPoemBean.setAuthor_follow(1);
                    }
                    else{
                        mHxPoemBean.setAuthor_follow(0);
                    }

                    setAttentionStatus();
                }else{
                    ToastUtil.showToast(context,""+alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native player; after this the fragment must make no further mediaPlayer calls.
        if (mediaPlayer != null)
          mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks onPrepared from starting sound while the page is not resumed.
        isAllowPlay = false;
        // If playback was already paused, the pause is kept across resume. Otherwise the music is
        // paused here, and isUserPause stays false so that onResume restarts it.
        if (isPause){//用户之前暂停
            isUserPause = true;
        }
        else{//用户之前在播音乐，突然点击另外的页面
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
        // Restarts only a pause made by onPause. Example: leaving while playing sets isPause=true
        // and isUserPause=false; returning with isSlide=false restarts sound. A button pause, or a
        // page left by sliding, keeps it silent.
        if (!isUserPause && isPause && !isSlide){//如果用户没有点击暂停且滑动到该页面
            isPause = false;
            mImg_play_music.startAnimation(getAnimation());
            mediaPlayer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * 播放音频
     */
    public void PlayMusic(){
        // The first poem's list can arrive before the pager has created this page; it then
        // plays once its view exists (onViewCreated).
        if (getView() == null) {
            playWhenCreated = true;
            return;
        }
        // Cleared first so that both onPrepared and a later onResume are allowed to start sound
        // for this page.
        isSlide = false;//滑动到该界面
       if (mHxPoemBean != null) {
        if (!mHxPoemBean.getMusic().equals("")) {

            mImg_play_music.startAnimation(getAnimation());
            isPause = false;

            try {

                // Reset before the player, so button taps during buffering go to the early return
                // in pauseAction.
                isPrepared = false;
                // reset returns the player to its idle state, so setDataSource can be called again
                // after an earlier track, a stop or a failed prepare.
                mediaPlayer.reset();//重置为初始状态
                mediaPlayer.setLooping(true);//循环播放
                mediaPlayer.setDataSource(mHxPoemBean.getMusic());//指定音频文件路径
                // prepareAsync returns at once; sound only starts in the listener below.
                mediaPlayer.prepareAsync(); //进行缓冲
                //监听音频是否缓冲结束  （第一个缓冲完成，自动播放）
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {// 缓冲结束
                        isPrepared = true;

                        // Buffering may end after the user has slid away or the page has paused.
                        // In that case the player stays prepared but silent until another start.
                        if (!isSlide && isAllowPlay) {
                            //开始播放
                            mediaPlayer.start();
                        }
                    }
                });
            }
            catch (Exception ex) {
                // A failed setDataSource or prepare is logged, the button stops animating and the
                // player is returned to the idle state.
                String string = ex.toString();
                Log.d("String", "string = " + string);
                ex.printStackTrace();
                isPause = true;
                mImg_play_music.clearAnimation();
                mediaPlayer.reset();
            }
        }
      }
    }

    @Override
    public void stopAnimation() {
        // Called when the page is left. Setting isSlide keeps onResume and onPrepared from
        // restarting sound. After stop the player must be prepared again, which the next PlayMusic
        // does through reset and prepareAsync.
        isPause = false;
        isSlide = true;
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();//停止播放
            mImg_play_music.clearAnimation();//停止播放则动画停止
        }
    }

    @Override
    public void startAnimation() {
        // Starts from the current position, so after pauseAnimation playback continues where it
        // stopped.
        isPause = false;
        mImg_play_music.startAnimation(getAnimation());
        mediaPlayer.start();
    }

    @Override
    public void pauseAnimation() {
        isPause = true;
        // Pauses without a state check; callers here reach it only after pauseAction has seen the
        // player playing.
        mediaPlayer.pause();
        mImg_play_music.clearAnimation();
    }

    /**
     * 暂停
     */
    private void pauseAction() {
        // The button toggles on the player's real state rather than on isPause. While the track is
        // still buffering, a tap is ignored.
        if (!isPrepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            // Marked as a user pause so that leaving and coming back keeps it silent; the resume
            // branch below clears the mark.
            isUserPause = true;
            pauseAnimation();

        } else {
            isUserPause = false;
            startAnimation();
        }
    }

    /**
     * 超过1000显示千,超过万就显示万
     */
    private String getFlowerNum(int flowerNum) {
        // Integer division truncates instead of rounding: 15800 gives 1万, 2500 gives 2千, and 999
        // stays 999.
        return flowerNum >= 10000 ? flowerNum / 10000 + "万" :
                flowerNum >= 1000 ? flowerNum / 1000 + "千" :
                        "" + flowerNum;
    }

    /**
     * 播放送花动画
     */
    private void sendFlowerAnimation(){
        // The overlay and the frame animation are shown together and hidden together after 2850
        // ms.
        mImage_anim.setVisibility(View.VISIBLE);
        mBg_anmiation_view.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();

        /***
         *
         * 延时 看动画要播放多久去设置。
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the fragment is no longer attached when the delay ends, the hide is skipped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The Handler was made on the main thread, so this already runs there;
                // runOnUiThread then runs the block at once.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAnimationDrawable.stop();
                        mBg_anmiation_view.setVisibility(View.GONE);
                        mImage_anim.setVisibility(View.GONE);
                    }
                });
            }

        }, 2850L);
    }

    private void shareHexinAction(String platform) {

        // Matches three platform strings from the share dialog: a user-picker share, a
        // publish-to-moments share and a favourite. Any other value does nothing here.
        if (platform.equals("Hexin")) {
            Intent shareIntent = new Intent(context, PickAtUserCommentActivity.class);
            shareIntent.putExtra("id", mHxPoemBean.getId());
            shareIntent.putExtra("author_id",mHxPoemBean.getAuthor_id());
            // Passes the fixed literal poetry_img, not the poem's own image URL; the moments
            // branch uses the same literal.
            shareIntent.putExtra("img", "poetry_img");
            shareIntent.putExtra("title", mHxPoemBean.getTitle());
            // Share type 3 and activity type 3 below are the values passed for a poem share.
            shareIntent.putExtra("sharetype", 3);
            startActivity(shareIntent);

        } else if (platform.equals("HexinMoments")) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareContent(mHxPoemBean.getContent());
            shareEntity.setShareImgUrl("poetry_img");
            shareEntity.setShareTitle(mHxPoemBean.getTitle());
            shareEntity.setContentId(mHxPoemBean.getId());

            Intent shareIntent = new Intent(context, PublishImgVideoActivity.class);
            shareIntent.putExtra("activitytype", 3);
            shareIntent.putExtra("shareentity", shareEntity);
            startActivity(shareIntent);

        }
        else if (platform.equals("HexinCollect")) {
           addCollectAction();
        }
    }

    /**
     * 添加收藏
     */
    private void addCollectAction(){
        // Unlike the other requests, the parameters go in a map handed to AsyncTaskJsonUtil
        // instead of a query string.
        String path = Constant.核经济添加收藏;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("content", mHxPoemBean.getId());
        map.put("type", "poem");
        // The content field holds the poem id, the type is poem, and the title is a fixed literal,
        // not the poem's own title.
        map.put("title", "东阳诗社");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                // Only a toast reports the result; no local state marks the poem as collected.
                if (alertBean.getStatus() == 1) {
                   ToastUtil.showToast(context,"收藏成功");
                } else {
                   ToastUtil.showToast(context,""+alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

}
