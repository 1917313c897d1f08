/*
 * Sends the trimmed text of the feedback field, with the current user's id and auth key, to the
 * feedback endpoint, and closes the screen when the server reports success.
 */
package com.priredor.hexin.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.pelronia.huihui.utils.ToastUtil;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:意见与反馈
 */
public class FaceBackActivity extends BaseActivity {
    private EditText mEdt_faceback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_back);

        initView();
    }

    private void initView() {
        mEdt_faceback=(EditText)findViewById(R.id.edt_faceback);
    }

    public void submitAction(View v){
        String mContent=mEdt_faceback.getText().toString().trim();
        // Trimming means input of only spaces counts as empty, so nothing is sent and a prompt is
        // shown instead.
        if(mContent.equals(""))
            ToastUtil.showToast(context,"请输入您的建议与反馈");
        else{
            Map<String, String> map = new HashMap<>();
            map.put("user_id", mUser_id);
            map.put("auth_key", mAuth_key);
            map.put("content", mContent);
            AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(context, map, "正在提交......", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        // The status field decides the outcome: 1 shows the result text and
                        // finishes, while any other value shows err_msg and keeps the text for
                        // another try.
                        if(jsonObject.optInt("status")==1) {
                            ToastUtil.showToast(context, jsonObject.optString("result"));
                            finish();
                        }else{
                            ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        }
                    } catch (JSONException e) {
                        // Unparsable JSON prints the stack trace and shows a generic failure
                        // message, leaving the screen open.
                        e.printStackTrace();
                        ToastUtil.showToast(context, "提交失败，请稍后重试");
                    }

                }
            });
            jsonUtil.execute(Constant.意见与反馈);
        }
    }
}
