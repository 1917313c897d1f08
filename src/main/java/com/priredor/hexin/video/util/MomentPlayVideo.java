/*
 * Video player view that inherits all playback from StandardGSYVideoPlayer and only swaps in its
 * own layout; the overridden init and setUp just call the superclass.
 */
package com.priredor.hexin.video.util;

import android.content.Context;
import android.util.AttributeSet;

import com.priredor.hexin.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class MomentPlayVideo extends StandardGSYVideoPlayer {
    public MomentPlayVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MomentPlayVideo(Context context) {
        super(context);
    }

    public MomentPlayVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

    }

    @Override
    public int getLayoutId() {
        // The player inflates this layout, so it must contain the view ids that
        // StandardGSYVideoPlayer looks up.
        return R.layout.sample_moment_video_play;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return super.setUp(url, cacheWithPlay, title);
    }

}
