/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack: what a player reports. objects[0] is the title,
 * objects[1] the player concerned.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    /** Playback began. */
    void onPrepared(String url, Object... objects);

    /** Start was asked with no URL. */
    void onClickStartError(String url, Object... objects);

    /** Playback reached the end. */
    void onAutoComplete(String url, Object... objects);

    /** A full-window player was opened (objects[1] is the full-window player). */
    void onEnterFullscreen(String url, Object... objects);

    /** The full-window player was closed (objects[1] is the player back in the page). */
    void onQuitFullscreen(String url, Object... objects);
}
