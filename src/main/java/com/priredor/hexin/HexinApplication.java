package com.priredor.hexin;

import android.app.Application;

import com.tencent.android.tpush.XGPushManager;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils（所有网络请求经 x.http()）、聊天服务与 EaseUI（经 DemoHelper）。
 */
public class HexinApplication extends Application {

    private static HexinApplication instance;

    /**
     * 当前打开的内容模块类型（0..3），由应用页、核信圈写入，视频、新闻页与分享读取。
     */
    public int activityType;

    public static HexinApplication getInstants() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        DemoHelper.getInstance().init(this);
        // XG push delivers notices (XGMessageReceiver) only to a registered device
        XGPushManager.registerPush(this);
    }
}
