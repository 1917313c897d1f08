/*
 * First step of changing the account phone: sends a verification code to the current number from
 * the "userphone" extra, then checks the typed code against that number and, on success, opens
 * UserUpdatePhoneActivity1. After a successful send, a Timer fires every second on its own thread
 * and posts message 1 to handler. The handler runs on the thread that created the activity, counts
 * time down and updates the button. onDestroy stops both, so no tick reaches the view after the
 * activity is gone.
 */
package com.priredor.hexin.ui.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class UserUpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
	private String oldPhone;
	private Button mBtn_send_code;
	TimerTask task;
	Timer timer;
	private EditText mEdt_verification_code;
	/**
	 * Seconds left in the cooldown; reset to 60 when it reaches 0, so the next send starts a full
	 * countdown.
	 */
	int time = 60;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The timer fires at once and then every second, so the first tick already
					// shows 59; the 60th tick, 59 seconds after the send, reaches 0, cancels the
					// timer and re-enables the button.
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
		setContentView(R.layout.activity_hexin_update_phone);
		oldPhone = getIntent().getStringExtra("userphone");
		initView();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Drops ticks the timer queued before it was cancelled, which would otherwise still update
		// the button.
		handler.removeMessages(1);
		super.onDestroy();
	}

	private void initView() {
		TextView username = (TextView) findViewById(R.id.username);
		username.setText(oldPhone);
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
		if (code.equals("")) {
			ToastUtil.showToast(context, "请输入验证码");
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("user_id", mUser_id);
			map.put("auth_key", mAuth_key);
			// The code is checked against the old number, the one it was sent to.
			map.put("phone", oldPhone);
			map.put("token", code);
			AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
				@Override
				public void ResponseResult(String json) {
					Gson gson = new Gson();
					AlertBean alertBean = gson.fromJson(json, AlertBean.class);
					if (success(alertBean)) {
						startActivity(UserUpdatePhoneActivity1.class);
					} else {
						ToastUtil.showToast(context, "" + alertBean.getErr_msg());
					}
				}
			});
			jsonUtil.execute(Constant.修改手机号);
		}
	}

	private void sendVerificationCode() {
		// oldPhone comes only from the intent extra, so it is null when the caller did not pass
		// one.
		if (oldPhone == null || oldPhone.equals("")) {
			ToastUtil.showToast(context, "手机号码不能为空");
		} else {
			Map<String, String> map = new HashMap<>();
			map.put("phone", oldPhone);
			// The second screen sends the same request to the same endpoint with "find_phone1" as
			// the type.
			map.put("type", "find_phone");
			AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "发送验证码......", new AsyncTaskJsonUtil.ResultCallBack() {
				@Override
				public void ResponseResult(String json) {
					Gson gson = new Gson();
					AlertBean alertBean = gson.fromJson(json, AlertBean.class);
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
	/*
	*	获取定时任务多线程
	* */
	private TimerTask getTimerTask() {
		return new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so it only posts a message; all view changes happen in
				// handleMessage.
				Message message = Message.obtain(handler, 1, null);
				handler.sendMessage(message);
			}
		} ;
	}
	/*
	* 获取验证码可用
	* */
	private void btnValid() {
		mBtn_send_code.setEnabled(true);
		mBtn_send_code.setClickable(true);
		mBtn_send_code.setText("获取验证码");
	}
	/*
	* 获取验证码不可用
	* */
	private void btnUnValid(int time) {
		mBtn_send_code.setEnabled(false);
		mBtn_send_code.setClickable(false);
		mBtn_send_code.setText(time + "s后获取");
	}
}
