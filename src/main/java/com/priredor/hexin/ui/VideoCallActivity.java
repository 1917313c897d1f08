package com.priredor.hexin.ui;

import com.priredor.hexin.R;

/**
 * 视频通话界面. Extras: "username" (whom the call is with), "isComingCall" (true when the other
 * side calls) and "headoffice" (true when calling headquarters from the red army map). The chat
 * stand-in carries no media, so the screen only shows the call state: an incoming call can be
 * answered (the timer then runs), and hanging up closes the screen.
 */
public class VideoCallActivity extends BaseCallActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected String getCallKind() {
        return "视频";
    }
}
