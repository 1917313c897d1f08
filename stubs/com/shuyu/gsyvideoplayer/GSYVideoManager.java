/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager: which player is playing (one at a time: starting
 * a player releases the one before) and which full-window player is open. Caches nothing but
 * clears the folder a caching player would use (<cache dir>/video-cache).
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYVideoPlayer playing;
    private GSYVideoPlayer fullWindow;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Deletes the folder where played videos would be cached. */
    public void clearAllDefaultCache(Context context) {
        delete(new File(context.getCacheDir(), "video-cache"));
    }

    /** Closes the full-window player shown in this activity; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer full = INSTANCE.fullWindow;
        if (full == null || activityOf(full.getContext()) != activityOf(context)) {
            return false;
        }
        full.quitWindowFullscreen();
        return true;
    }

    /** Stops every player (the playing one and a full-window one). */
    public static void releaseAllVideos() {
        GSYVideoPlayer full = INSTANCE.fullWindow;
        if (full != null) {
            full.quitWindowFullscreen();
        }
        GSYVideoPlayer current = INSTANCE.playing;
        INSTANCE.playing = null;
        if (current != null) {
            current.release();
        }
    }

    /** A player began playing: the one before it stops. */
    public void setPlaying(GSYVideoPlayer player) {
        GSYVideoPlayer before = playing;
        playing = player;
        boolean samePlayback = before == player || player.getOriginPlayer() == before
                || (before != null && before.getOriginPlayer() == player);
        if (before != null && !samePlayback) {
            before.release();
        }
    }

    /** A player stopped. */
    public void clearPlaying(GSYVideoPlayer player) {
        if (playing == player) {
            playing = null;
        }
    }

    public void setFullWindow(GSYVideoPlayer player) {
        fullWindow = player;
    }

    public GSYVideoPlayer getFullWindow() {
        return fullWindow;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
