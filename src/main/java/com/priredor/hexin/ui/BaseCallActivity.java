/*
 * Drives a call screen that carries no media: subclasses supply the layout and the call-kind word,
 * onCreate reads the extras, and initView fills the views and wires the buttons. An incoming call
 * shows the answer button, and answerCall marks the call active and starts the chronometer from
 * zero. hangupCall is reached from the hang-up button or from back; it picks the closing state
 * text and finishes. The isInCall flag, shared by these two methods, decides whether the timer
 * stops and which closing text is shown.
 */
package com.priredor.hexin.ui;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseUserUtils;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

/**
 * 视频和语音通话界面的共同部分. Extras: "username" (whom the call is with), "isComingCall" (true
 * when the other side calls) and "headoffice" (true when calling headquarters from the red army map). The chat
 * stand-in carries no media, so the screen only shows the call state: an incoming call can be
 * answered (the timer then runs), and hanging up closes the screen.
 */
public abstract class BaseCallActivity extends BaseActivity {

    /** 通话界面的布局 */
    protected abstract int getLayoutId();

    /** 通话的种类, "视频" or "语音" */
    protected abstract String getCallKind();

    private String username;
    private boolean isComingCall;
    private boolean isHeadOffice;
    /**
     * Set only by answerCall; while false, the call was never answered.
     */
    private boolean isInCall;
    private TextView mTxt_call_state;
    private Chronometer mChronometer;
    private Button mBtn_answer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because findViewById finds nothing without
        // it.
        setContentView(getLayoutId());
        username = getIntent().getStringExtra("username");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        isHeadOffice = getIntent().getBooleanExtra("headoffice", false);
        initView();
    }

    private void initView() {
        TextView mTxt_nick = (TextView) findViewById(R.id.txt_nick);
        ImageView mImg_head = (ImageView) findViewById(R.id.img_head);
        TextView mTxt_title = (TextView) findViewById(R.id.txt_title_name);
        mTxt_call_state = (TextView) findViewById(R.id.txt_call_state);
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mBtn_answer = (Button) findViewById(R.id.btn_answer_call);

        // A headquarters call gets a fixed title in place of the kind title, e.g. "视频通话".
        if (isHeadOffice) {
            mTxt_title.setText("呼叫总部");
        } else {
            mTxt_title.setText(getCallKind() + "通话");
        }
        // Without a username, the nick and avatar keep what the layout gives them.
        if (username != null) {
            EaseUserUtils.setUserNick(username, mTxt_nick);
            EaseUserUtils.setUserAvatar(context, username, mImg_head);
        }
        // The timer stays hidden until the call is answered.
        mChronometer.setVisibility(View.GONE);
        if (isComingCall) {
            mTxt_call_state.setText("邀请你进行" + getCallKind() + "通话");
            mBtn_answer.setVisibility(View.VISIBLE);
        } else {
            mTxt_call_state.setText("正在等待对方接受邀请......");
            mBtn_answer.setVisibility(View.GONE);
        }
        mBtn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answerCall();
            }
        });
        findViewById(R.id.btn_hangup_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangupCall();
            }
        });
    }

    private void answerCall() {
        isInCall = true;
        mBtn_answer.setVisibility(View.GONE);
        mTxt_call_state.setText("通话中");
        mChronometer.setVisibility(View.VISIBLE);
        // Setting the base to the current time makes the display start at zero.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
    }

    private void hangupCall() {
        if (isInCall) {
            mChronometer.stop();
        }
        // An unanswered outgoing call gives "已取消", an unanswered incoming one "已拒绝", and an
        // answered call of either kind "通话结束".
        mTxt_call_state.setText(isInCall ? "通话结束" : (isComingCall ? "已拒绝" : "已取消"));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back runs the same closing path as the hang-up button, instead of the default finish.
        hangupCall();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer however the screen ends, including when it is finished other than
        // through hangupCall.
        mChronometer.stop();
        super.onDestroy();
    }
}
