/*
 * Shows one radio station's live room: it fills the header from a serialized station item in the
 * launch intent, embeds a chat fragment for the station's chat room, and plays or pauses the
 * station's current program. Audio goes through a static IjkMediaPlayer that the list screen
 * passes in with setIjkMediaPlayer before starting this activity. playAudio and pauseAudio use
 * that field without a null check, so the setter must run first. The isplay and isPause flags
 * start from intent extras and change on each play tap. backAction returns them with the radio id
 * as the activity result. The watch count goes up when the views are set up and down in onDestroy.
 */
package com.priredor.hexin.ui.apply.hxbroadcast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.util.NetUtils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXBroadcastListBean;
import com.priredor.hexin.ui.ChatFragment;
import com.priredor.hexin.utils.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播间页面
 */

public class HXBroadcastDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_on_line;
    private TextView txt_broadcast_name;

    private TextView txt_dec;
    private TextView txt_compere_name;
    private TextView txt_listen_num;
    private EditText edt_input;
    private ChatFragment chatFragment;

    private String chatroom_id;
    private ImageView img_play;
    /**
     * Drives the play button icon: true shows the pause icon.
     */
    private boolean isplay = false;
    private String mAudioUrl;
    /**
     * Static, so it outlives any one instance of this activity. It holds whatever player the list
     * screen last passed in, which that screen also uses for its own playback.
     */
    private static IjkMediaPlayer mIjkMediaPlayer;
    private String radioId;
    /**
     * True when the current stream was already loaded and then paused, so playAudio can resume it
     * instead of reloading the url.
     */
    private boolean isPause;

    public static void setIjkMediaPlayer(IjkMediaPlayer ijkMediaPlayer) {
        mIjkMediaPlayer = ijkMediaPlayer;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_broadcast_live);
        findView();
    }

    private void findView() {
        tv_on_line = (TextView) findViewById(R.id.tv_on_line);
        txt_broadcast_name = (TextView) findViewById(R.id.txt_broadcast_name);
        txt_dec = (TextView) findViewById(R.id.txt_dec);
        txt_compere_name = (TextView) findViewById(R.id.txt_compere_name);
        txt_listen_num = (TextView) findViewById(R.id.txt_listen_num);

        img_play = (ImageView) findViewById(R.id.img_play);

        HXBroadcastListBean.HXBroad.HXBroadList broadlist = (HXBroadcastListBean.HXBroad.HXBroadList) getIntent().getSerializableExtra("broadlist");
        // Only the first entry of current_play is used; get(0) needs a non-empty list, which the
        // list screen checks before launching.
        mAudioUrl=broadlist.getCurrent_play().get(0).getFile_url();
        txt_broadcast_name.setText(broadlist.getRadio_name());
        txt_dec.setText(broadlist.getRadio_detail());
        txt_compere_name.setText(broadlist.getCurrent_play().get(0).getNick_name());
        txt_listen_num.setText(broadlist.getListen_count());
        chatroom_id = broadlist.getChatroom_id();
        radioId = broadlist.getId();
        // Both flags default to false when the extra is absent, which starts a fresh load on the
        // first play tap.
        isPause = getIntent().getBooleanExtra("ispause", false);
        isplay = getIntent().getBooleanExtra("isplay", false);
        if (isplay) {
            img_play.setImageResource(R.drawable.icon_btn_pause);
        } else {
            img_play.setImageResource(R.drawable.icon_btn_play);
        }


        findViewById(R.id.lay_rela_btn_play).setOnClickListener(this);
        findViewById(R.id.ib_toshare).setOnClickListener(this);
        findViewById(R.id.btn_send_comment).setOnClickListener(this);
        // Counts this viewer in; onDestroy sends the matching addWatchSum(2).
        addWatchSum(1);
        edt_input = (EditText) findViewById(R.id.edt_input);

        findViewById(R.id.lay_linear_btn_mulu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动目录列表页面
                Intent intent = new Intent(HXBroadcastDetailActivity.this, HXBroadcastCatalogListActivity.class);
                intent.putExtra("id", radioId);
                HXBroadcastDetailActivity.this.startActivity(intent);
            }
        });

        // A fragment already in the container, such as one restored with the activity, is removed
        // before a new one is added so two chat fragments do not stack.
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.lay_frame_content);
        if (chatFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(chatFragment).commit();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", 3);
        //设置聊天对象id
        bundle.putString("userId", chatroom_id);
        // The chat fragment receives the chat room id as its userId together with these flags.
        bundle.putBoolean("broadcasting", true);
        //新建一个聊天fragment
        chatFragment = new ChatFragment();
        //传递给聊天fragment参数
        chatFragment.setArguments(bundle);
        //把聊天fragment添加到当前fragment,相当于activity中的setContentView（）
        getSupportFragmentManager().beginTransaction().add(R.id.lay_frame_content, chatFragment).commit();

        chatFragment.setEaseChatfragmentListener(new EaseChatFragment.EaseChatfragmentListener() {
            @Override
            public void onChatRoomMember(int count) {
                LogUtils.e("ffffff", "ChatRoomChanger: " + count);
                // Shows the member count reported by the chat fragment, e.g. 12 gives "12人在线".
                tv_on_line.setText(count + "人在线");
            }
        });

    }

    /**
     * 添加/删除电台观看数
     *
     * @param type
     */
    private void addWatchSum(int type) {

        Map<String, String> map = new HashMap<>();
        map.put("id", radioId);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                LogUtils.e("根据电台id添加/删除观看数===", result);
            }
        });
        // 1 sends the add request and 2 the remove request; any other value sends nothing.
        if (type == 1) {

            jsonUtil.execute(Constant.添加电台观看数);
        } else if (type == 2) {

            jsonUtil.execute(Constant.删除电台观看数);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_comment:
                sendCommentAction();
                break;
            case R.id.ib_toshare:

                shareAction();
                break;
            case R.id.lay_rela_btn_play:
                // Each tap flips the state: the icon always shows the action the next tap will
                // take.
                if (isplay) {
                    img_play.setImageResource(R.drawable.icon_btn_play);
                    isplay = false;
                    pauseAudio();
                } else {

                    isplay = true;
                    img_play.setImageResource(R.drawable.icon_btn_pause);
                    playAudio();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        addWatchSum(2);
    }

    @Override
    public void onBackPressed() {
        backAction(null);
    }

    /**
     * 返回按钮
     * @param view
     */
    public void backAction(View view) {
        // Reuses the launching intent as the result. The list screen's onActivityResult stores
        // these flags under radioid in its adapter maps.
        Intent intent = getIntent();
        intent.putExtra("isplay",isplay);
        intent.putExtra("ispause",isPause);
        intent.putExtra("radioid",radioId);
        setResult(RESULT_OK,intent);
        // Back handling goes through the chat fragment rather than calling finish here.
        chatFragment.onBackPressed();
    }

    /**
     * 播放音频
     */
    public void playAudio() {
        // Example: play, then pause while playing, then play again. The pause sets isPause, so
        // this branch resumes the same stream with start() instead of resetting and reloading.
        if (isPause) {
            isPause = false;
            mIjkMediaPlayer.start();
        } else {
            try {

                // reset clears the old source so a new url can be set; preparation is asynchronous
                // and start happens in onPrepared.
                mIjkMediaPlayer.reset();
                mIjkMediaPlayer.setDataSource(mAudioUrl);
                mIjkMediaPlayer.prepareAsync();
                mIjkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {

                        // If pause was tapped while preparing, isPause is already true and the
                        // prepared stream stays stopped.
                        if (!isPause) {
                            mIjkMediaPlayer.start();
                        }
                    }
                });

                mIjkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        ToastUtil.showToast(context, "播放出错");
                        // On error the play state is cleared, so the next tap loads the stream again.
                        isplay = false;
                        isPause = false;
                        img_play.setImageResource(R.drawable.icon_btn_play);
                        // Returning false reports the error as unhandled to the player.
                        return false;
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pauseAudio() {
        // A player that is not currently playing (for example still preparing) is only marked as
        // paused, so onPrepared does not start it.
        if (mIjkMediaPlayer.isPlaying()) {
            isPause = true;
            mIjkMediaPlayer.pause();
        } else {

            // Setting the flag in both branches means the next playAudio resumes rather than
            // reloads.
            isPause = true;
        }

    }

    /**
     * 停止播放
     */
    public void stopAudio() {

        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.stop();
            mIjkMediaPlayer.release();
        }
    }
    /**
     * 分享按钮
     */
    private void shareAction() {
      //TODO  分享
    }

    /**
     * 发送评论按钮
     */
    private void sendCommentAction() {
        //获取输入框中的内容
        String content = edt_input.getText().toString().trim();
        // The input is trimmed first, so text of only spaces also counts as empty.
        if (content.equals("")) {
            //弹出提示
            ToastUtil.showToast(context, "请输入内容后再评论");


        } else if (!NetUtils.hasNetwork(context)) {
            ToastUtil.showToast(context, "您的网络好像出了点问题,请检查网络");

        } else {

            // The text is sent to the chat room id and marked as a chat room message.
            EMMessage message = EMMessage.createTxtSendMessage(content, chatroom_id);
            message.setChatType(EMMessage.ChatType.ChatRoom);
            EMClient.getInstance().chatManager().sendMessage(message);
            //刷新消息列表的最后一步数据
            if (chatFragment.getIsMessageListInited()){
                chatFragment.getMessageList().refreshSelectLast();
            }
            edt_input.setText("");
            // The input is cleared and the keyboard hidden only after a send.
            hideSoftKeyboard();
        }
    }


}
