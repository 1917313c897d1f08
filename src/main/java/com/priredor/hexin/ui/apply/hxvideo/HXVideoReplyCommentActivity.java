/*
 * Posts a user comment on one video: the video id comes from the "articleid" Intent extra, and
 * sendAction sends article_id, user_id and the trimmed text to one of three endpoints chosen by
 * activityType (2, 3 or any other value). On success it shows the server's message and closes,
 * returning to the screen that opened it.
 */
package com.priredor.hexin.ui.apply.hxvideo;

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

public class HXVideoReplyCommentActivity extends BaseActivity {
    private String article_id;
    private EditText mEdt_input;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_long_march_comment);
        // Sent as article_id with the comment.
        article_id = getIntent().getStringExtra("articleid");
        findView();
    }

    private void findView() {
        mEdt_input = findViewById(R.id.edt_input_comment);
    }

    public void sendAction(View view) {
        // Trimming makes whitespace-only input count as empty, so it is rejected with a toast and
        // no request.
        String commentContent = mEdt_input.getText().toString().trim();
        if(commentContent.equals("")){
            ToastUtil.showToast(context,"请输入评论内容");
        }else {
            Map<String,String> parames = new HashMap<>();
            parames.put("article_id",article_id);
            // mUser_id and context are inherited from BaseActivity.
            parames.put("user_id",mUser_id);
            parames.put("content",commentContent);

            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // On status 1 the server's "result" text is toasted and the screen closes;
                        // otherwise err_msg is toasted and the input stays for another try.
                        if(jsonObject.optInt("status")==1){
                            ToastUtil.showToast(context,jsonObject.optString("result"));
                            finish();
                        }else {
                            ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparsable response keeps the screen open with a retry message.
                        ToastUtil.showToast(context, "评论失败，请稍后重试");
                    }
                }
            });
            // The endpoint variant follows the same activityType choice as the detail screen's
            // requests.
            if (HexinApplication.getInstants().activityType == 2) {
                jsonUtil.execute(Constant.核经济视频发表评论2);
            } else if (HexinApplication.getInstants().activityType == 3) {
                jsonUtil.execute(Constant.核经济视频发表评论3);
            } else {
                jsonUtil.execute(Constant.核经济视频发表评论);
            }
        }
    }
}
