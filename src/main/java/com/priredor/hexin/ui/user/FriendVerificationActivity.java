/*
 * Sends a friend request to the user passed in the intent, in two steps: first to the app server,
 * then, only if that succeeds, to the chat SDK's contact manager on a worker thread. One progress
 * dialog covers both steps and is dismissed by whichever outcome ends the flow. The screen closes
 * only when the chat request succeeds.
 */
package com.priredor.hexin.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.pelronia.huihui.utils.ProgressUtil;
import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class FriendVerificationActivity extends BaseActivity {
    private ImageButton mIb_username_clear;
    private EditText mEdt_verification;
    private UserBean mUserBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_verification);

        // The target user, read once here; its id is sent as tmember_id to the server and as the
        // username to the chat request.
        mUserBean = (UserBean) getIntent().getSerializableExtra("userbean");
        initView();
    }

    private void initView() {
        mIb_username_clear = (ImageButton) findViewById(R.id.ib_username_clear);
        mEdt_verification = (EditText) findViewById(R.id.edt_keyword);

        mIb_username_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdt_verification.setText("");

            }
        });
        // The clear button is visible only while the field has text.
        mEdt_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.length() > 0) {
                    mIb_username_clear.setVisibility(View.VISIBLE);
                } else {
                    mIb_username_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Pre-fills an introduction built from the current user's nickname; setting the text fires
        // the watcher above, so the clear button is visible from the start.
        mEdt_verification.setText("我是 " + DemoHelper.getInstance().getCurrentUserNick());
    }

    public void sendRequestAction(View v) {
        // content is final so the callback can pass the same trimmed text on to the chat request.
        final String content = mEdt_verification.getText().toString().trim();

        String path = Constant.添加好友;
        Map<String, String> map = new HashMap<>();
        map.put("tmember_id", mUserBean.getId());
        map.put("content", content);
        // mUser_id and mAuth_key come from BaseActivity and identify the sender.
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        final ProgressUtil progressUtil = new ProgressUtil(context);
        progressUtil.showProgress(true, "正在发送请求......");
        // The dialog stays up during the server call; on server failure this callback dismisses
        // it, and on success sendToHuanxinServer takes over dismissing it.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                Gson gson = new Gson();
                UserBean userBean = gson.fromJson(json, UserBean.class);
                if (success(userBean)) {
                    sendToHuanxinServer(mUserBean.getId(),content,progressUtil);
                } else {
                    progressUtil.progressDismiss();
                    ToastUtil.showToast(context, userBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * addContact runs on a new thread rather than the main thread, and both outcomes go back
     * through runOnUiThread because dismissing the dialog, showing a toast and finish all touch
     * the UI.
     */
    private void sendToHuanxinServer(final String username,final String msg,final ProgressUtil progressUtil){
        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().contactManager().addContact(username, msg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressUtil.progressDismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            ToastUtil.showToast(context, s1);
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            // The failure toast appends the exception message to the localized
                            // failure text.
                            ToastUtil.showToast(context, s2 + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
