/*
 * Second step of changing the account phone: the user types a new number, requests a code for it,
 * and submits that code to bind the number. A successful send starts a one-second countdown. A
 * Timer posts message 1 to handler, which decrements time, shows the seconds left on the disabled
 * button and re-enables it at 0. onDestroy cancels the timer and drops queued ticks. After a
 * successful change a dialog tells the user to log in again, and its callback restarts the app at
 * LoginActivity in a fresh task.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UserUpdatePhoneActivity1 extends BaseActivity implements View.OnClickListener {
    private Button mBtn_send_code;
    TimerTask task;
    Timer timer;
    private EditText mEdt_verification_code, mEdit_phone;
    /**
     * Assigned only in sendVerificationCode, so checkPhone submits the number captured at the last
     * code request, not the field's current text. Before any request it is still null.
     */
    private String mPhone;
    int time = 60;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With the first tick at delay 0, the button reads 59, 58, and so on; the 60th
                    // tick brings time to 0, cancels the timer and resets time to 60 for the next
                    // send.
                    time--;
                    if (time == 0) {
                        timer.cancel();
                        timer = null;
                        time = 60;
                        btnValid();
                    } else {
                        btnUnValid(time);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexin_update_phone1);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Removes ticks queued before the cancel, so none updates the button of a destroyed
        // activity.
        handler.removeMessages(1);
        super.onDestroy();
    }

    private void initView() {
        mEdit_phone = (EditText) findViewById(R.id.edt_phone);
        mBtn_send_code = (Button) findViewById(R.id.btn_verification_code);
        mBtn_send_code.setOnClickListener(this);
        findViewById(R.id.btn_update).setOnClickListener(this);
        mEdt_verification_code = (EditText) findViewById(R.id.verification_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification_code:
                sendVerificationCode();
                break;
            case R.id.btn_update:
                checkPhone();
                break;
        }
    }

    private void checkPhone() {
        String code = mEdt_verification_code.getText().toString().trim();
        // Only the code is validated here; the number comes from mPhone, set when the code was
        // requested.
        if (code.equals("")) {
            ToastUtil.showToast(context, "请输入验证码");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", mUser_id);
            map.put("auth_key", mAuth_key);
            map.put("phone", mPhone);
            map.put("token", code);
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    Gson gson = new Gson();
                    AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                    if (success(alertBean)) {
                        DialogUtils.alertDialog(context, null, "修改手机号成功，您需要重新登录", "好的", null, new DialogUtils.ReshActivity() {
                            @Override
                            public void reshActivity() {
                                Intent intent = new Intent(context, LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK removes every activity in the
                                // current task, this one and the first step included, so Back
                                // cannot return to the profile screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                    } else {
                        ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                    }
                }
            });
            jsonUtil.execute(Constant.修改手机号1);
        }
    }

    private void sendVerificationCode() {
        mPhone = mEdit_phone.getText().toString().trim();
        // The text is trimmed first, so a field of only spaces counts as empty and sends nothing.
        if (mPhone.equals("")) {
            ToastUtil.showToast(context, "手机号码不能为空");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("phone", mPhone);
            map.put("type", "find_phone1");
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "发送验证码......", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    Gson gson = new Gson();
                    AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                    // On a rejected send the button is re-enabled and stays usable for another
                    // try.
                    if (success(alertBean)) {
                        btnUnValid(60);
                        task = getTimerTask();
                        timer = new Timer();
                        timer.schedule(task, 0, 1000);
                        ToastUtil.showToast(context, "" + alertBean.getResult());
                    } else {
                        btnValid();
                        ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                    }
                }
            });
            jsonUtil.execute(Constant.发送验证码);
        }
    }

    private TimerTask getTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts a message; the button changes happen
                // in handleMessage.
                Message message = Message.obtain(handler, 1, null);
                handler.sendMessage(message);
            }
        };
    }

    private void btnValid() {
        mBtn_send_code.setEnabled(true);
        mBtn_send_code.setClickable(true);
        mBtn_send_code.setText("获取验证码");
    }

    private void btnUnValid(int time) {
        mBtn_send_code.setEnabled(false);
        mBtn_send_code.setClickable(false);
        mBtn_send_code.setText(time + "s后获取");
    }
}
