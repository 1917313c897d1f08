package com.hyphenate.easeui.utils.speak;

/**
 * 语音合成接口
 * <p>
 * 语音引擎静默播报文本。
 */

public interface TTS {


    /**
     * 初始化语音引擎
     */
    public void init();

    /**
     * 停止播放，并销毁
     */
    public void destroy();

    /**
     * 停止播放
     */
    public void stopSpeak();

    /**
     * 播放文本
     *
     * @param text 待播放文本
     */
    public void playText(String text);

    /**
     * 是否正在播放
     */
    public boolean isPlaying();

    //----------------------------------------callback----------------------------------------

    public void setCallback(ICallBack callback);


}
