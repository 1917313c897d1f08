/*
 * Collects a six-character payment password twice on one screen and submits it to the server.
 * onClick checks the two fields in a fixed order: the length of the first, then the length of the
 * second, then whether they match. Only when all three pass does it pick a request by the int
 * extra "activitytype". A value of 1 sends the set-password request, and any other value,
 * including 0 when the extra is absent, sends the open-card request. Both requests post mUser_id,
 * mAuth_key and the password, parse the reply into an AlertBean, and toast either its result or
 * its err_msg.
 */
package com.priredor.hexin.ui.user.card;

import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

public class HXSettingPayPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdt_pwd1, mEdt_pwd2;
    private Button mBtn_next;
    /**
     * Read once in onCreate; 1 selects SettingCardPwdAction and any other value selects
     * OpenCardAction.
     */
    private int mActivityType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_setting_pay_pwd_input);

        mActivityType = getIntent().getIntExtra("activitytype", 0);

        findView();
    }

    private void findView() {

        // Example mask: an 11-character value such as 12345678901 becomes 123****8901, since
        // substring(0, 3) gives 123 and substring(7) gives 8901; any other length is shown
        // unchanged.
        String mobile = DemoHelper.getInstance().getCurrentUserPhone();
        if (mobile.length() == 11) {
            // mask the middle four digits
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }

        TextView mTxt_pwd_hint = (TextView) findViewById(R.id.txt_pwd_hint);
        mTxt_pwd_hint.setText("请为核信号：" + mobile);

        mEdt_pwd1 = (EditText) findViewById(R.id.edt_pwd1);
        mEdt_pwd2 = (EditText) findViewById(R.id.edt_pwd2);
        mBtn_next = (Button) findViewById(R.id.lay_btn_next);
        mBtn_next.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_btn_next:

                String passWord1 = mEdt_pwd1.getText().toString().trim();
                String passWord2 = mEdt_pwd2.getText().toString().trim();

                // Only the first failing rule is reported, so a 5-character first entry shows the
                // length message even if the second entry is also wrong; trim() means surrounding
                // spaces do not count toward the six characters.
                if (passWord1.length() != 6) {
                    ToastUtil.showToast(context, "请输入6位数字密码");
                } else if (passWord2.length() != 6) {
                    ToastUtil.showToast(context, "请确认密码");
                } else if (!passWord1.equals(passWord2)) {
                    ToastUtil.showToast(context, "两次密码不一样");
                } else {
                    if (mActivityType == 1) {
                        SettingCardPwdAction(passWord1);
                    } else {
                        OpenCardAction(passWord1);
                    }
                }

                break;

            default:
                break;
        }
    }

    private void OpenCardAction(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("pass", password);

        // On success the stored password flag and card status 3 are written before
        // setResult(RESULT_OK) and finish, so both already hold the new values when the caller
        // receives the result.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "开卡中......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (success(alertBean)) {
                    ToastUtil.showToast(context, "" + alertBean.getResult());
                    DemoHelper.getInstance().setCurrentUserIsCardPwd(true);
                    DemoHelper.getInstance().setCurrentUserCardStatus(3);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.一键开卡);
    }

    private void SettingCardPwdAction(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("pass", password);

        // Unlike the open-card path, this passes an empty progress message, sets only the password
        // flag, and finishes without setting a result code.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (success(alertBean)) {
                    DemoHelper.getInstance().setCurrentUserIsCardPwd(true);
                    ToastUtil.showToast(context, "" + alertBean.getResult());
                    finish();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.设置支付密码);
    }


}
