/*
 * Collects a reason for requesting group-creation permission and posts it to the server.
 * submitAction validates the text and sends user_id, auth_key and ask_content. It then shows the
 * server's message, and on success returns RESULT_OK to the caller and closes.
 */
package com.priredor.hexin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.ApplyGroupBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 建群权限申请界面
 */

public class ApplyGroupJurisdictionActivity extends BaseActivity {

    private EditText mIntroduction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_apply_group);
        initView();
    }

    private void initView() {
        mIntroduction = (EditText) findViewById(R.id.edit_group_introduction);
    }

    /**
     * Takes a View parameter, the shape of a click handler; each validation failure shows a toast
     * and returns before any request is built.
     */
    public void submitAction(View v){
        String content = mIntroduction.getText().toString().trim();
        if (content.equals("")){
            ToastUtil.showToast(context,"请输入申请理由");
            return;
        }else{
            // Length counts UTF-16 chars after trimming, so 200 Chinese characters pass and 201
            // are rejected.
            if (content.length() > 200){
                ToastUtil.showToast(context,"申请理由需在200字以内");
                return;
            }
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("ask_content",content);

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "申请权限......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                ApplyGroupBean groupBean = gson.fromJson(json, ApplyGroupBean.class);
                // success() is inherited from the base activity; on failure the bean's err_msg is
                // shown and the screen stays open for another attempt.
                if (success(groupBean)) {
                    ToastUtil.showToast(context,groupBean.getResult());
                    setResult(RESULT_OK);
                    finish();
                }else{
                    ToastUtil.showToast(context,groupBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.申请建群权限);
    }
}
