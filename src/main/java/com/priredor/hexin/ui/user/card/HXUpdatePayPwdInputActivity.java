/*
 * Second step of changing the payment password: takes the SMS code from the "verification" extra,
 * asks for a new six-character password twice, and sends the code, phone and password to the
 * server. onClick applies the same ordered checks as the set-password screen. Only a passing pair
 * reaches updatePwdAction, which reads passWord1 as just set by onClick. The reply is parsed as
 * raw JSON, and status 1 means success.
 */
package com.priredor.hexin.ui.user.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXUpdatePayPwdInputActivity extends BaseActivity implements View.OnClickListener {

    private String mUserPhone;
    private EditText mEdt_pwd1, mEdt_pwd2;
    private Button mBtn_next;
    /**
     * Kept as fields because updatePwdAction reads verification and passWord1 instead of taking
     * parameters; verification is set in onCreate and both passwords in onClick.
     */
    private String verification, passWord1, passWord2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_update_pay_pwd_input);

        verification = getIntent().getStringExtra("verification");
        findView();

    }

    private void findView() {
        mUserPhone = DemoHelper.getInstance().getCurrentUserPhone();
        String phone1 = mUserPhone;
        if (phone1.length() == 11) {
            // mask the middle four digits
            phone1 = phone1.substring(0, 3) + "****" + phone1.substring(7);
        }
        TextView mTxt_pwd_hint = (TextView) findViewById(R.id.txt_pwd_hint);
        mTxt_pwd_hint.setText("请为核信号：" + phone1);

        mEdt_pwd1 = (EditText) findViewById(R.id.edt_pwd1);
        mEdt_pwd2 = (EditText) findViewById(R.id.edt_pwd2);
        mBtn_next = (Button) findViewById(R.id.lay_btn_next);
        mBtn_next.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_btn_next:

                passWord1 = mEdt_pwd1.getText().toString().trim();
                passWord2 = mEdt_pwd2.getText().toString().trim();

                // Checks run in order and only the first failure is shown; trim() drops
                // surrounding spaces before the six-character length test.
                if (passWord1.length() != 6) {
                    ToastUtil.showToast(context, "请输入6位数字密码");
                } else if (passWord2.length() != 6) {
                    ToastUtil.showToast(context, "请确认密码");
                } else if (!passWord1.equals(passWord2)) {
                    ToastUtil.showToast(context, "两次密码不一样");
                } else {
                    updatePwdAction();
                }

                break;

            default:
                break;
        }

    }

    //修改支付密码
    private void updatePwdAction() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // The SMS code is sent under the key "token", together with the unmasked phone read in
        // findView.
        map.put("token", verification);
        map.put("phone", mUserPhone);
        map.put("pass", passWord1);

        AsyncTaskJsonUtil jsonUtils = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    // optInt returns 0 when status is missing, so such a reply takes the failure
                    // branch, and optString then shows an empty message if err_msg is also absent.
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        ToastUtil.showToast(context, "修改密码成功");
                        // On success HexinOneCardActivity is started, but this screen is not
                        // finished here.
                        startActivity(HexinOneCardActivity.class);
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "修改密码失败，请稍后重试");
                }

            }
        });
        jsonUtils.execute(Constant.修改支付密码);
    }
}
