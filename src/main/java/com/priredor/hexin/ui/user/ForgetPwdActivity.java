/*
 * Lets a user reset a forgotten password by phone: one request asks the server to send a code, and
 * a second sends the phone, code and new password. A successful code request disables the send
 * button and starts a java.util.Timer that ticks once a second. Each tick posts a message to the
 * handler on the main thread, which lowers the shared time counter and relabels the button until
 * the counter reaches zero. The eye buttons switch each password field between masked and visible
 * input. onDestroy stops the timer and drops queued ticks so nothing touches the views afterwards.
 */
package com.priredor.hexin.ui.user;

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

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdt_username, mEdt_verification_code, mEdt_pwd, mEdt_pwd1;
    private ImageButton mImg_btn_clear, mImg_btn_see, mImg_btn_see1;
    private Button mBtn_send_code;
    /**
     * Visibility state of each password field, flipped on each eye-button tap; the default false
     * matches the masked input type set in initView.
     */
    private boolean isSeePwd, isSeePwd1;
    private String mPhone, mVerificationCode, mPwd, mPwd1;

    /**
     * Seconds left in the send-code countdown; only the handler lowers it, on the main thread, and
     * it is reset to 60 at zero so the next countdown starts fresh.
     */
    private int time = 60;
    /**
     * Non-null only while a countdown runs; it is cancelled and cleared at zero or in onDestroy.
     */
    Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    private void initView() {

        mEdt_username = (EditText) findViewById(R.id.username);
        mEdt_verification_code = (EditText) findViewById(R.id.verification_code);
        mEdt_pwd = (EditText) findViewById(R.id.password);
        mEdt_pwd1 = (EditText) findViewById(R.id.password1);
        // Both password fields start masked, which matches isSeePwd and isSeePwd1 being false.
        mEdt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mEdt_pwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mBtn_send_code = (Button) findViewById(R.id.btn_verification_code);

        mImg_btn_clear = (ImageButton) findViewById(R.id.ib_username_clear);
        mImg_btn_clear.setOnClickListener(this);
        mImg_btn_see = (ImageButton) findViewById(R.id.ib_pwd_see);
        mImg_btn_see1 = (ImageButton) findViewById(R.id.ib_pwd_see1);
        mImg_btn_see.setOnClickListener(this);
        mImg_btn_see1.setOnClickListener(this);
        // Shows the clear button only while the phone field holds text; clearing the field with
        // that button fires this watcher again and hides it.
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
            case R.id.ib_username_clear:
                mEdt_username.setText("");
                break;
            case R.id.ib_pwd_see:
                // Changing the input type redraws the existing text as masked or as plain
                // characters without changing its content.
                isSeePwd = !isSeePwd;
                if (isSeePwd) {
                    mImg_btn_see.setImageResource(R.drawable.icon_pwd_see_on);
                    mEdt_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImg_btn_see.setImageResource(R.drawable.icon_pwd_see_off);
                    mEdt_pwd.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                }
                break;
            case R.id.ib_pwd_see1:
                isSeePwd1 = !isSeePwd1;
                if (isSeePwd1) {
                    mImg_btn_see1.setImageResource(R.drawable.icon_pwd_see_on);
                    mEdt_pwd1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mImg_btn_see1.setImageResource(R.drawable.icon_pwd_see_off);
                    mEdt_pwd1.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                }
                break;
        }
    }

    public void sendVerificationCode(View v) {
        // Only a phone that is blank after trimming is rejected here; its format is not checked
        // before the request.
        mPhone = mEdt_username.getText().toString().trim();
        if (mPhone.equals("")) {
            ToastUtil.showToast(context, "请输入手机号");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("phone", mPhone);
            // The type value tells the server that the code is for a password reset.
            map.put("type", "find_pwd");
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map,
                    "发送验证码......", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    Gson gson = new Gson();
                    AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                    if (success(alertBean)) {
                        // Disables the button at once; the first timer tick fires with no delay,
                        // so the label drops to 59s almost immediately.
                        btnUnValid(60);
                        timer = new Timer();
                        // a TimerTask can only be scheduled once, so each countdown gets a new one
                        task = newCountdownTask();
                        timer.schedule(task, 0, 1000);
                        ToastUtil.showToast(context, alertBean.getResult()+"");
                    } else {
                        // Leaves the button usable so the user can ask again after a refused
                        // request.
                        btnValid();
                        ToastUtil.showToast(context, alertBean.getErr_msg()+"");
                    }
                }
            });
            jsonUtil.execute(Constant.发送验证码);
        }
    }

    TimerTask task;

    private TimerTask newCountdownTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread, so it only posts a message with what 1 to
                // the handler; handleMessage then changes the views on the main thread.
                Message message = Message.obtain(handler, 1, null);
                handler.sendMessage(message);
            }
        };
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to that
     * thread's looper. Trace: the ticks at 0s through 58s take time from 60 down to 1 and relabel
     * the button; the tick at 59s reaches 0, cancels the timer, restores 60 and re-enables the
     * button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                time--;
                if (time == 0) {
                    timer.cancel();
                    timer = null;
                    time = 60;
                    btnValid();

                } else {
                    btnUnValid(time);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Removing every pending message, which is what the null token does, stops ticks queued
        // before the cancel from updating a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void btnValid() {
        mBtn_send_code.setEnabled(true);
        mBtn_send_code.setClickable(true);
        mBtn_send_code.setText("获取验证码");
    }

    /**
     * Shows the seconds left, so 45 gives "45s后获取", and keeps the button disabled until btnValid
     * runs.
     */
    private void btnUnValid(int time) {
        mBtn_send_code.setEnabled(false);
        mBtn_send_code.setClickable(false);
        mBtn_send_code.setText("" + time + "s后获取");
    }

    public void findAction(View v) {
        mPhone = mEdt_username.getText().toString().trim();
        mVerificationCode = mEdt_verification_code.getText().toString().trim();
        mPwd = mEdt_pwd.getText().toString().trim();
        mPwd1 = mEdt_pwd1.getText().toString().trim();
        // Checks run in this order and only the first failing one is reported; since mPwd is
        // non-empty by the last check, an empty or different second entry fails the equality test.
        if (mPhone.equals("")) {
            ToastUtil.showToast(context, "请输入手机号");
        } else if (mVerificationCode.equals("")) {
            ToastUtil.showToast(context, "请输入验证码");
        } else if (mPwd.equals("")) {
            ToastUtil.showToast(context, "请输入密码");
        } else if (!mPwd1.equals(mPwd)) {
            ToastUtil.showToast(context, "两次输入密码不一样");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("phone", mPhone);
            // The verification code goes to the server under the key token.
            map.put("token", mVerificationCode);
            map.put("password", mPwd);
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map,
                    "正在找回密码......", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Status 1 means the reset succeeded and the screen closes; any other
                        // status shows the server's err_msg, and JSON that cannot be parsed shows
                        // a generic data-error toast.
                        if (jsonObject.optInt("status") == 1) {
                            ToastUtil.showToast(context, "修改成功");
                            finish();
                        } else {
                            ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "服务器返回数据异常");
                    }
                }
            });
            jsonUtil.execute(Constant.找回密码);
        }
    }
}
