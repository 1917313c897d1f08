/*
 * Runs a phone-number registration form: the user enters a nickname, phone, verification code, the
 * password twice and a referrer ID. sendVerificationCode and registAction take the clicked View;
 * each posts a form map through AsyncTaskJsonUtil and parses the JSON reply with Gson. After a
 * code is sent successfully, a Timer ticks once per second on its own thread. Each tick decrements
 * the static counter time and posts an empty Message to MyHandler, which updates the send button
 * on the main thread and tears the timer down at zero. onDestroy cancels any running timer and
 * empties the handler queue.
 */
package com.priredor.hexin.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.RegistBean;
import com.priredor.hexin.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdt_username;
    private EditText mEdt_pwd;
    private EditText mEdt_pwd1;
    private EditText mEdt_user_recommend;
    private EditText mEdt_verification_code;
    private ImageButton mImg_btn_see;
    private ImageButton mImg_btn_see1;
    private ImageButton mImg_btn_clear;
    private Button mBtn_send_code;
    /**
     * Track whether each password field is currently shown as plain text; each press of that
     * field's eye button flips its flag.
     */
    private boolean isSeePwd;
    private boolean isSeePwd1;

    private String mPhone;
    private String mPwd;
    private String mPwd1;
    private String mVerificationCode;

    private Timer timer;
    private TimerTask timerTack;
    /**
     * Static, so the remaining seconds are shared by every instance of this class. It starts at
     * 60, drops by one per tick, and is reset to 60 when the countdown ends or when onDestroy
     * finds a running timer.
     */
    private static int time = 60;
    private EditText mEdt_nickname;
    /**
     * Ticks arrive on the Timer thread, so they are posted through this handler to reach the UI
     * thread; MyHandler keeps only a weak reference to the activity.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks once the screen is gone, and resets time so the next registration
        // screen counts from 60 instead of the leftover value.
        if (timer != null) {
            timer.cancel();
            timer = null;
            time = 60;
        }
        // Drops tick messages that are already queued, so handleMessage is not run for an activity
        // that has been destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void initView() {
        mEdt_nickname = (EditText) findViewById(R.id.nickname);
        mEdt_username = (EditText) findViewById(R.id.username);
        mEdt_verification_code = (EditText) findViewById(R.id.verification_code);
        mEdt_pwd = (EditText) findViewById(R.id.password);
        mEdt_pwd1 = (EditText) findViewById(R.id.password1);
        // Both password fields start masked, which matches isSeePwd and isSeePwd1 starting as
        // false.
        mEdt_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEdt_pwd1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEdt_user_recommend = (EditText) findViewById(R.id.user_recommend);
        mBtn_send_code = (Button) findViewById(R.id.btn_verification_code);
        mImg_btn_clear = (ImageButton) findViewById(R.id.ib_username_clear);
        mImg_btn_clear.setOnClickListener(this);
        mImg_btn_see = (ImageButton) findViewById(R.id.ib_pwd_see);
        mImg_btn_see1 = (ImageButton) findViewById(R.id.ib_pwd_see1);
        mImg_btn_see.setOnClickListener(this);
        mImg_btn_see1.setOnClickListener(this);

        // Keeps the clear button visible only while the phone field holds at least one character.
        mEdt_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() > 0) {
                    mImg_btn_clear.setVisibility(View.VISIBLE);
                } else {
                    mImg_btn_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_pwd_see:
                // Example: the first press sets the flag to true, shows the eye-on icon and
                // reveals the text; a second press restores the masked input type and the eye-off
                // icon.
                isSeePwd = !isSeePwd;
                if (isSeePwd) {
                    mImg_btn_see.setImageResource(R.drawable.icon_pwd_see_on);
                    mEdt_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImg_btn_see.setImageResource(R.drawable.icon_pwd_see_off);
                    mEdt_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.ib_pwd_see1:
                isSeePwd1 = !isSeePwd1;
                if (isSeePwd1) {
                    mImg_btn_see1.setImageResource(R.drawable.icon_pwd_see_on);
                    mEdt_pwd1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImg_btn_see1.setImageResource(R.drawable.icon_pwd_see_off);
                    mEdt_pwd1.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.ib_username_clear:
                // Setting empty text also fires onTextChanged with length 0, which hides this
                // clear button again.
                mEdt_username.setText("");
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; the weak reference lets the
     * activity be collected while messages are still pending.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Context>reference;
        public  MyHandler(Context context){
            reference = new WeakReference<>(context);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RegisterActivity activity = (RegisterActivity) reference.get();
            // When the countdown reaches zero, the button is re-enabled, the counter goes back to
            // 60 and the timer and task are cancelled so no further ticks arrive. Any other value
            // just refreshes the label.
            if (time <= 0) {
                activity.btnValid();
                activity.timer.cancel();
                activity.timer = null;
                time = 60;
                activity.timerTack.cancel();
                activity.timerTack=null;
            }else{
                activity.btnInValid();
            }
        }
    }
    /**
     * Returns a new task on each call because a TimerTask cannot be scheduled again once it has
     * been cancelled.
     */
    private TimerTask getTimerTack() {
        return  new TimerTask() {
            @Override
            public void run() {
               // Only decrements and posts; all view changes happen in the handler. Trace: with
               // delay 0 and period 1000 ms, the first run makes time 59 at once. After 60 runs
               // time is 0, and the handler re-enables the button.
               time--;
                Message message = Message.obtain();
                handler.sendMessage(message);
            }
        };

    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode(View v) {

        // Only an empty phone field is rejected; the number's format is not checked before it is
        // sent.
        mPhone = mEdt_username.getText().toString().trim();
        if (mPhone.equals("")) {
            ToastUtil.showToast(context, "请输入手机号");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", mPhone);
            map.put("type", "register");
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context,map,"发送验证码......",new AsyncTaskJsonUtil.ResultCallBack() {

                @Override
                public void ResponseResult(String json) {
                    Gson gson =new Gson();
                    AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                    // When the reply counts as success, the button is locked and the countdown
                    // starts. Otherwise the button is re-enabled and the server's error message is
                    // shown.
                    if (success(alertBean)) {

                        btnInValid();
                        timerTack =getTimerTack();
                        timer = new Timer();
                        // A delay of 0 makes the first tick, and so the first label update, happen
                        // right away; after that one tick runs every 1000 ms.
                        timer.schedule(timerTack, 0, 1000);
                        ToastUtil.showToast(context, alertBean.getResult() + "");
                    } else {
                        btnValid();
                        ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                    }
                }
            });
            jsonUtil.execute(Constant.发送验证码);
        }
    }
    /**
     * Restores the button to clickable with its original label; it is the end state of the
     * countdown and of a failed send.
     */
    private void btnValid() {
        this.mBtn_send_code.setEnabled(true);
        this.mBtn_send_code.setClickable(true);
        this.mBtn_send_code.setText("获取验证码");
    }
    /**
     * The label reads the static time, so it shows whatever value the latest tick left.
     */
    private void btnInValid() {
        this.mBtn_send_code.setEnabled(false);
        this.mBtn_send_code.setClickable(false);
        this.mBtn_send_code.setText(time + "s后获取");
    }

    /**
     * 注册
     */
    public void registAction(View v) {
        // Fields are checked in this order, and the first failure shows its toast and stops.
        // Example: with the nickname and phone both empty, only the nickname prompt appears. The
        // request is sent only when every check passes.
        mPhone = mEdt_username.getText().toString().trim();
        mVerificationCode = mEdt_verification_code.getText().toString().trim();
        mPwd = mEdt_pwd.getText().toString().trim();
        mPwd1 = mEdt_pwd1.getText().toString().trim();
        String user_recommend = mEdt_user_recommend.getText().toString().trim();
        String nikname =mEdt_nickname.getText().toString().trim();
        if (nikname.equals("")) {
            ToastUtil.showToast(context, "请输入姓名");
        }else if (mPhone.equals("")) {
            ToastUtil.showToast(context, "请输入手机号");
        } else if (mVerificationCode.equals("")) {
            ToastUtil.showToast(context, "请输入验证码");
        } else if (mPwd.equals("")) {
            ToastUtil.showToast(context, "请输入密码");
        } else if (!mPwd1.equals(mPwd)) {
            ToastUtil.showToast(context, "两次输入密码不一样");
        } else if (user_recommend.equals("")) {
            ToastUtil.showToast(context, "请输入引荐人核信号");
        } else {

            // The server expects the verification code under "token" and the referrer under
            // "yjrid".
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", mPhone);
            map.put("token", mVerificationCode);
            map.put("password", mPwd);
            map.put("yjrid", user_recommend);
            map.put("nick_name",nikname);
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context,map,"正在注册......",new AsyncTaskJsonUtil.ResultCallBack() {

                @Override
                public void ResponseResult(String json) {
                    // Logs the raw reply before parsing, so it is visible even if Gson mapping
                    // fails.
                    LogUtils.e("json======",json);
                    Gson gson = new Gson();
                    RegistBean bean = gson.fromJson(json, RegistBean.class);
                    // On success a toast is shown and finish() returns to the previous screen; on
                    // failure the server's err_msg is shown and the form stays as entered.
                    if (success(bean)) {
                        Intent intent =new Intent(context,PerfectionUserActivity.class);
                        ToastUtil.showToast(context, "恭喜您注册成功");
                        finish();
                    } else {
                        ToastUtil.showToast(context,  ""+bean.getErr_msg());
                    }

                }
            });
            jsonUtil.execute(Constant.注册);
        }
    }
}
