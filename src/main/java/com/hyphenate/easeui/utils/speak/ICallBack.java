package com.hyphenate.easeui.utils.speak;

/**
 * 播报回调接口
 */

public interface ICallBack {
    /**
     * 播报完成
     */
    public void onCompleted(int status);
}
