/*
 * Lets the user look up another account by phone number and open its profile, or go to the scanner
 * or to their own QR code. On creation it loads contacts and then builds the views, fetching the
 * user's own profile asynchronously to show their number and to enable the QR entry. A search
 * builds a request URL, parses the JSON reply and opens the profile screen. It flags that screen
 * with whether the found id is already in contactsNames.
 */
package com.priredor.hexin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.ui.user.UserQRcodeAcivity;
import com.priredor.hexin.zxing.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友页面
 */

public class AddContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Search box; its trimmed text is the phone number sent to the search endpoint.
     */
    private EditText mEdt_keyword;
    private TextView mTxt_phone;
    /**
     * The user's own profile, null until the asynchronous fetch in initView succeeds; while it is
     * null, tapping the QR entry does nothing.
     */
    private UserBean mUserBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        getUserContacts();
        initView();
    }

    private void initView() {
        //获取我的用户（手机号）信息
        DemoHelper.getInstance().getUserProfileManager().asyncGetUserInfo1(mUser_id, new EMValueCallBack<UserBean>() {
            @Override
            public void onSuccess(UserBean value) {
                mUserBean = value;
                mTxt_phone.setText("我的核信号：" + mUserBean.getPhone());
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });

        mTxt_phone = (TextView) findViewById(R.id.txt_phone);
        mEdt_keyword = (EditText) findViewById(R.id.edt_keyword);
        mEdt_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a lookup; returning false lets the
                // editor still apply its default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getUserInfo();
                }
                return false;
            }
        });

        findViewById(R.id.lay_linear_phone).setOnClickListener(this);
        findViewById(R.id.lay_linear_scan).setOnClickListener(this);
        findViewById(R.id.lay_rela_num).setOnClickListener(this);
        findViewById(R.id.img_btn_search).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_search:
                getUserInfo();
                break;
            case R.id.lay_linear_scan://跳转至扫一扫
                startActivity(CaptureActivity.class);
                break;
            case R.id.lay_rela_num://跳转至我的二维码
                if (mUserBean != null) {
                    Intent intents = new Intent(context, UserQRcodeAcivity.class);
                    intents.putExtra("userbean", mUserBean);
                    startActivity(intents);
                }
                break;
        }
    }

    /**
     * Looks up the typed number; a blank or whitespace-only entry returns without sending any
     * request.
     */
    private void getUserInfo() {
        String phone = mEdt_keyword.getText().toString().trim();
        if (!phone.equals("")) {
            // Only the phone value is URL-encoded, so an input of "+86 1" is sent as "%2B86%201";
            // the user id and auth key are appended as they are.
            String path = Constant.搜索 + "?phone=" + Uri.encode(phone) + "&user_id=" + mUser_id + "&auth_key=" + mAuth_key;
            // The log line carries the raw, unencoded phone and leaves out auth_key.
            Log.e("fff", "getUserInfo: " + Constant.搜索 + "?phone=" + phone + "&user_id=" + mUser_id);
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "正在搜索......", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Status 1 means a user was found; any other status shows the server's
                        // err_msg text instead.
                        if (jsonObject.optInt("status") == 1) {
                            JSONObject result = jsonObject.optJSONObject("result");
                            Gson gson = new Gson();
                            UserBean userBean = gson.fromJson(result.toString(), UserBean.class);
                            // A bean that parses but has no id is treated the same as no such
                            // user.
                            if (userBean != null && userBean.getId() != null) {
                                Intent intent = new Intent(context, UserProfileActivity.class);
                                intent.putExtra("userbean", userBean);
                                // isfriend is true when the found id is in contactsNames, the list
                                // inherited from the base activity; fromtype is passed as 1.
                                intent.putExtra("isfriend", contactsNames.contains(userBean.getId()));
                                intent.putExtra("fromtype", 1);
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(context, "没有该用户");
                            }
                        } else {
                            ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "搜索失败");
                    }
                }
            });
            jsonUtil.execute(path);
        }
    }
}
