/*
 * Edits the name and description of an existing group and sends the change to the server. The
 * group id, name and description arrive as extras and prefill the two fields. updateAction
 * validates the edited text, posts it, and on success returns the new values to the caller with
 * RESULT_OK.
 */
package com.priredor.hexin.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改群组信息
 */
public class UpdateGroupInfoActivity extends BaseActivity {


    private EditText edt_group_name, edt_group_dec;
    private String groupName, groupDec, groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_info);
        groupId = getIntent().getStringExtra("groupid");
        groupName = getIntent().getStringExtra("groupname");
        groupDec = getIntent().getStringExtra("groupdec");
        initView();
    }

    private void initView() {
        edt_group_name = (EditText) findViewById(R.id.edt_group_name);
        edt_group_dec = (EditText) findViewById(R.id.edt_group_dec);

        // Concatenating with "" turns each extra into text, so a missing extra shows as the word
        // null.
        edt_group_name.setText("" + groupName);
        edt_group_dec.setText("" + groupDec);
    }

    public void updateAction(View v) {
        // The fields are overwritten with the trimmed input before validation, so the result
        // intent carries exactly the values that were sent.
        groupName = edt_group_name.getText().toString().trim();
        groupDec = edt_group_dec.getText().toString().trim();

        if (groupName.equals("")) {
            ToastUtil.showToast(context, "请输入群组名称");
        } else if (groupDec.equals("")) {
            ToastUtil.showToast(context, "请输入群组简介");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", mUser_id);
            map.put("auth_key", mAuth_key);
            map.put("group_id", groupId);
            map.put("group_name", groupName);
            map.put("group_brief", groupDec);

            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    LogUtils.e("ffffff", "ResponseResult: " + json);
                    // The response is parsed into an AlertBean and judged by the inherited success
                    // check. On failure its err_msg is shown and the screen stays open.
                    AlertBean alertBean = new Gson().fromJson(json, AlertBean.class);
                    if (UpdateGroupInfoActivity.this.success(alertBean)) {
                        String result = alertBean.getResult();
                        ToastUtil.showToast(context, "" + result);
                        Intent intent = new Intent();
                        // The caller reads the new values from the group_name and group_brief
                        // extras.
                        intent.putExtra("group_name", groupName);
                        intent.putExtra("group_brief", groupDec);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(context, "" + alertBean.err_msg);
                    }
                }
            });
            jsonUtil.execute(Constant.修改群组);
        }
    }
}
