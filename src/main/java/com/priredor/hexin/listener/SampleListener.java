package com.priredor.hexin.listener;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A VideoAllCallBack that does nothing, so a page overrides only the player events it cares about.
 */
public class SampleListener implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartError(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
