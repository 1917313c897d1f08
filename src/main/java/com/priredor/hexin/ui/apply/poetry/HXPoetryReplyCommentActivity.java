/*
 * Posts a comment on the article whose id arrives in the "articleid" extra. sendAction trims the
 * typed text and rejects it if empty. Otherwise it sends the text with the user id to one of two
 * endpoints, picked by HexinApplication's activityType. A success closes the screen, and any
 * failure keeps it open with the text intact.
 */
package com.priredor.hexin.ui.apply.poetry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPoetryReplyCommentActivity extends BaseActivity {

    private EditText mEdt_input;
    private String article_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_long_march_comment);
        article_id = getIntent().getStringExtra("articleid");
        findView();
    }

    private void findView() {
        mEdt_input = (EditText) findViewById(R.id.edt_input_comment);
    }

    public void sendAction(View view) {
        String commentContent = mEdt_input.getText().toString().trim();
        // Because the text is trimmed first, input made only of whitespace is also rejected.
        if (commentContent.equals("")) {
            ToastUtil.showToast(context, "请输入评论内容");
        } else {
            Map<String,String> parames=new HashMap<>();
            parames.put("article_id",article_id);
            // mUser_id comes from BaseActivity. The other two ids are always sent as "0" from this
            // screen.
            parames.put("man_one_id",mUser_id);
            parames.put("man_two_id","0");
            parames.put("pid","0");
            parames.put("content",commentContent);
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // On success the server's result text is shown and the screen closes. On
                        // failure the typed comment stays so it can be sent again.
                        if (jsonObject.optInt("status") == 1) {
                            ToastUtil.showToast(context, jsonObject.optString("result"));
                            finish();
                        } else {
                            ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "评论发送失败，请稍后重试");
                    }
                }
            });
            // Both endpoints receive the same parameters. Only activityType 1 selects the first
            // one, and every other value uses the second.
            if (HexinApplication.getInstants().activityType==1){
                jsonUtil.execute(Constant.红军长征发表评论1);
            }else{
                jsonUtil.execute(Constant.红军长征发表评论);
            }

        }
    }
}
