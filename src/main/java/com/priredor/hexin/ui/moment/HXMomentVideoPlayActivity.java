/*
 * Shows one video in a VideoView with a MediaController anchored to it. onCreate reads the URL
 * extra, wires the listeners and hands the source to the view, and the prepared listener hides the
 * spinner and starts playback. mPosition is the state the lifecycle methods share: onPause records
 * it only while the video is playing, and both onResume and the prepared listener seek back to it
 * when it is above zero.
 */
package com.priredor.hexin.ui.moment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;

/**
 * Plays one video full screen (extra "videourl", a network URL or a local path) with the system
 * player controls. It starts by itself once prepared; the close button or back ends it.
 */
public class HXMomentVideoPlayActivity extends BaseActivity {

    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    private int mPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_video_play);
        String videoUrl = getIntent().getStringExtra("videourl");
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        findViewById(R.id.txt_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing or empty URL ends setup here, so no controller, listeners or source are set
        // and the view stays idle; the close button still works because it was wired above.
        if (videoUrl == null || videoUrl.equals("")) {
            mProgressBar.setVisibility(View.GONE);
            ToastUtil.showToast(context, "视频地址为空");
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressBar.setVisibility(View.GONE);
                // If the player is prepared again after the screen comes back, this resumes at the
                // saved offset; 0 means start from the beginning.
                if (mPosition > 0) {
                    mVideoView.seekTo(mPosition);
                }
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mProgressBar.setVisibility(View.GONE);
                ToastUtil.showToast(context, "视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no default error
                // dialog and the completion listener is not called.
                return true;
            }
        });
        // A string with one of these four schemes goes in as a Uri; anything else, such as
        // "/sdcard/a.mp4", is treated as a plain file path.
        if (videoUrl.startsWith("http://") || videoUrl.startsWith("https://") || videoUrl.startsWith("file://")
                || videoUrl.startsWith("content://")) {
            mVideoView.setVideoURI(Uri.parse(videoUrl));
        } else {
            mVideoView.setVideoPath(videoUrl);
        }
    }

    @Override
    protected void onPause() {
        // Remembers where the video was, so it goes on from there after the screen comes back.
        if (mVideoView.isPlaying()) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPosition stays 0 until a pause that happens while playing, so on first launch this does
        // nothing and the prepared listener starts playback instead.
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player held by the view before the activity is torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
