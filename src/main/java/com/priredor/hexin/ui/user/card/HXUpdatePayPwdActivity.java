/*
 * First step of changing the payment password: requests an SMS code for the user's phone, runs a
 * 60-second resend countdown, then hands the typed code to HXUpdatePayPwdInputActivity. After a
 * successful code request, a java.util.Timer runs a TimerTask every second on a background thread.
 * The task decrements the shared static time and posts an empty message to MyHandler, which
 * updates the button on the main thread. When time reaches zero the handler re-enables the button
 * and cancels the timer, and onDestroy cancels the timer, drops queued messages and resets time to
 * 60.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.utils.RoundRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HXUpdatePayPwdActivity extends BaseActivity implements View.OnClickListener {

    private String mUserPhone;
    private Button mBtn_verification_code;
    private EditText mEdt_verification_code;
    /**
     * Seconds left. It is static, so every instance shares it; it goes back to 60 when a
     * countdown reaches zero or the activity is destroyed.
     */
    private static int time = 60;
    /**
     * Created anew for each successful code request and set to null when the countdown ends or the
     * activity is destroyed; onDestroy and getVerificationCode test it for null before cancelling.
     */
    private Timer timer;
    private TimerTask timerTack;
    /**
     * Constructed with this activity as its context, so every message it handles acts on this
     * instance.
     */
    private MyHandler handler = new MyHandler(this);
    private RoundRelativeLayout mLay_rela_btn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_update_pay_pwd);
        findView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing the queue and resetting the static count means a later instance starts a full
        // 60-second countdown.
        handler.removeCallbacksAndMessages(null);
        time = 60;
    }

    /**
     * Holds the activity only weakly, so pending messages do not keep a destroyed activity in
     * memory. Messages carry no data; the handler reads the static time to decide whether to end
     * the countdown or redraw the button with the seconds left.
     */
    private static class MyHandler extends Handler {

        private WeakReference<Context> reference;

        public MyHandler(Context context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HXUpdatePayPwdActivity activity = (HXUpdatePayPwdActivity) reference.get();
            // Example: schedule(task, 0, 1000) decrements on every run, so after 60 runs time is 0
            // and this branch restores the button, stops timer and task, and sets time back to 60
            // for the next request.
            if (time <= 0) {
                activity.btnValid();
                activity.timer.cancel();
                activity.timer = null;
                time = 60;
                activity.timerTack.cancel();
                activity.timerTack = null;
            } else {
                activity.btnInValid();
            }
        }
    }

    private void findView() {

        mUserPhone = DemoHelper.getInstance().getCurrentUserPhone();
        String phone1 = mUserPhone;
        if (phone1.length() == 11) {
            // mask the middle four digits
            phone1 = phone1.substring(0, 3) + "****" + phone1.substring(7);
        }
        TextView mTxt_pwd_hint = (TextView) findViewById(R.id.txt_pwd_hint);
        mTxt_pwd_hint.setText("修改支付密码需要短信确认，请输入绑定的手机号为核信号：" + phone1 + "修改支付密码");

        mLay_rela_btn = (RoundRelativeLayout) findViewById(R.id.lay_rela_btn);
        mBtn_verification_code = (Button) findViewById(R.id.btn_verification_code);
        mBtn_verification_code.setOnClickListener(this);
        mEdt_verification_code = (EditText) findViewById(R.id.edt_verification_code);

        findViewById(R.id.lay_btn_next).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification_code:   //获取验证码
                getVerificationCode();
                break;

            case R.id.lay_btn_next: //下一步
                nextAction();
                break;

            default:
                break;
        }
    }


    //获取验证码
    private void getVerificationCode() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("phone", mUserPhone);
        map.put("type", "find_pas");

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (success(alertBean)) {

                    btnInValid();
                    // An earlier countdown on this instance is stopped and its queued messages
                    // discarded before a new one starts, so one timer at most decrements time;
                    // time itself is not reset here, so the new countdown continues from the
                    // current value.
                    if (timer != null) {
                        timer.cancel();
                        handler.removeCallbacksAndMessages(null);
                    }
                    timerTack = getTimerTack();
                    timer = new Timer();
                    // With a delay of 0 the first tick runs at once, so the button text set just
                    // above as 60s is replaced by 59s almost immediately.
                    timer.schedule(timerTack, 0, 1000);
                    ToastUtil.showToast(context, "" + alertBean.getResult());

                } else {
                    // A failed request leaves the button enabled so the user can ask again.
                    btnValid();
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.发送验证码);
    }

    private TimerTask getTimerTack() {
        return new TimerTask() {
            @Override
            public void run() {
                time--;
                Message message = Message.obtain();
                handler.sendMessage(message);
            }
        };
    }

    private void btnValid() {
        mBtn_verification_code.setEnabled(true);
        mBtn_verification_code.setClickable(true);
        mBtn_verification_code.setText("获取验证码");
        mLay_rela_btn.getDelegate().setBackgroundColor(getResources().getColor(R.color.top_color));
    }

    private void btnInValid() {
        mBtn_verification_code.setEnabled(false);
        mBtn_verification_code.setClickable(false);
        // Renders as, for example, 59s followed by a suffix meaning get again after, using the
        // current shared count.
        mBtn_verification_code.setText(time + "s" + "后获取");
        mLay_rela_btn.getDelegate().setBackgroundColor(getResources().getColor(R.color.div_color));
    }

    private void nextAction() {
        String verification = mEdt_verification_code.getText().toString().trim();

        // Only emptiness is checked; the code is not verified here but passed on as the
        // "verification" extra for the next screen to send.
        if (verification.equals("")) {
            ToastUtil.showToast(context, "请输入验证码");
        } else {
            Intent intent = new Intent(context, HXUpdatePayPwdInputActivity.class);
            intent.putExtra("verification",verification);
            startActivity(intent);
        }
    }


}
