package com.priredor.hexin.video.util;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The video detail page's player: the standard player, which can open itself full window in
 * landscape. The full-window copy is built through the (Context, Boolean) constructor, so it is a
 * LandLayoutVideo too, and it keeps the screen on while it is open.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setKeepScreenOn(mIfCurrentIsFullscreen);
    }
}
