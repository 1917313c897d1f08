/*
 * Shows a group's profile for a group id passed in the intent, then offers either to open its chat
 * or to apply to join it. initData fetches the profile from Constant.群组资料, stores its fields and
 * calls groupInfo. groupInfo fills the views and fetches the joined groups from Hyphenate on a
 * worker thread to choose the button label. onClick branches on that label: "发消息" opens
 * ChatActivity, and "加入群组" runs a two-stage join, a password check on the app server followed by
 * SDK applyJoinToGroup.
 */
package com.priredor.hexin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelronia.huihui.utils.ProgressUtil;
import com.pelronia.huihui.utils.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.GroupsBean;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanGroupDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView tv_group_desc, group_name, group_number;
    Button btn_controll;

    private List<EMGroup> groups;
    /**
     * groupId and groupMemberNum come from the intent; the others come from the profile response
     * and are read later by the join path in onClick.
     */
    String groupDec, groupName, ownerId, groupId, mPassWord, groupMemberNum;  //群简介，群名字，群主id,群id,密码,群成员数
    /**
     * Shown in initData and dismissed by whichever callback ends the load, so one dialog covers
     * both the server fetch and the SDK fetch.
     */
    ProgressUtil progressUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_scandetail);
        initView();

        //获取显示数据
        Intent intent = getIntent();
        groupId = intent.getStringExtra("group_id");
        // The member count comes from the caller and is shown as given, not fetched here.
        groupMemberNum = intent.getStringExtra("group_member_num");//群成员数
        initData();


    }

    private void initView() {

        tv_group_desc = (TextView) findViewById(R.id.tv_group_desc);
        group_name = (TextView) findViewById(R.id.group_name);
        group_number = (TextView) findViewById(R.id.group_number);

        findViewById(R.id.ib_back).setOnClickListener(this);
        btn_controll = (Button) findViewById(R.id.btn_grp);
        btn_controll.setOnClickListener(this);


    }

    private void initData() {
        progressUtil = new ProgressUtil(context);
        progressUtil.showProgress(true,"");

        // Group profile request: the query adds group_id to the usual user_id and auth_key.
        String path = Constant.群组资料 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key + "&group_id=" + groupId;
        LogUtils.e("ffffff", "formationGroupQR: group_id=" + groupId);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null) {
                            // GroupsBean is built straight from the result object, and its
                            // password field is kept as the flag onClick checks.
                            GroupsBean groupsBean = new GroupsBean(result);
                            groupName = groupsBean.getGroup_name();
                            groupDec = groupsBean.getGroup_profiles();
                            ownerId = groupsBean.getMember_id();
                            mPassWord = groupsBean.getPassword();
                            // groupInfo runs only after the profile fields are set, because it
                            // displays groupName and groupDec.
                            groupInfo();
                        }
                    } else {
                        progressUtil.progressDismiss();
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }


                } catch (JSONException e) {
                    progressUtil.progressDismiss();
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);

    }

    //获取群详情方法
    private void groupInfo() {
        // Labels are filled before the SDK lookup, so the profile is visible while membership is
        // still loading.
        tv_group_desc.setText("简介:  " + groupDec);
        group_name.setText(groupName);
        group_number.setText("(共" + groupMemberNum + "人)");//显示群成员的个数

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Blocking SDK call on a worker thread; the label is then set on the UI
                    // thread.
                    groups = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressUtil.progressDismiss();
                            // Each non-matching group sets "加入群组", and a match sets "发消息" and
                            // breaks, so the final label is "发消息" only if groupId is found. With
                            // groups [A, B] and groupId B, A sets join, then B sets 发消息 and stops.
                            if (groups.size() != 0) {
                                //遍历集合
                                for (EMGroup emGroup : groups) {
                                    if (emGroup.getGroupId().equals(groupId)) {
                                        btn_controll.setText("发消息");
                                        break;
                                    } else {
                                        btn_controll.setText("加入群组");
                                    }
                                }
                            } else {
                                btn_controll.setText("加入群组");
                            }
                        }
                    });

                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "网络出错,请返回重试");
                            progressUtil.progressDismiss();
                        }
                    });

                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_grp:
                // The button label holds the membership state chosen by groupInfo.
                if (btn_controll.getText().equals("发消息")) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("userId", groupId);
                    // Passes the group id as userId, together with chatType 2.
                    intent.putExtra("chatType", 2);
                    startActivity(intent);
                    finish();

                } else if (btn_controll.getText().equals("加入群组")) {
                    // A flag of "1" opens a password dialog and sends the typed value; any other
                    // value joins with an empty password. The reason text is built from the
                    // current user's nick and the group name.
                    if(mPassWord.equals("1")){//有密码加入群需要密码验证,弹个对话框输入密码
                        DialogUtil.showGroupPwdDialog(context, new DialogUtil.RefreshInputPwd() {
                            @Override
                            public void refreshInputPwd(String pwd) {
                                applyJoinGroup(groupId, ownerId, DemoHelper.getInstance().getCurrentUserNick() + " 申请加入群组 '" + groupName + "'",pwd);

                            }
                        });

                    }else{
                        applyJoinGroup(groupId, ownerId, DemoHelper.getInstance().getCurrentUserNick() + " 申请加入群组 '" + groupName + "'","");

                    }

                } else {
                    // Before groupInfo has set a label, a click only shows this toast.
                    ToastUtil.showToast(this, "正在获取中");
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }

    }
    /**
     * 申请加入群聊
     */
    private void applyJoinGroup(final String groupId, String ownerId, final String reason,String password) {
        // A local ProgressUtil shadows the field and is handed to the SDK stage, so it stays up
        // until the application is sent or fails.
        final ProgressUtil progressUtil = new ProgressUtil(context);
        progressUtil.showProgress(true,"申请加入该群组......");
        // Parameters go to AsyncTaskJsonUtil as a map instead of a query string.
        Map<String,String> map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("group_id",groupId);
        map.put("password",password);

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if(jsonObject.optInt("status") == 1){
                        // The SDK application is sent only after the server accepts the password,
                        // and it carries the reason built in onClick.
                        applyJoinGroup(groupId,reason,progressUtil);

                    }else {
                        progressUtil.progressDismiss();
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressUtil.progressDismiss();
                }
            }
        });
        jsonUtil.execute(Constant.添加群组验证密码);

    }
    //申请加入群聊
    private void  applyJoinGroup(final String groupId, final String reason, final ProgressUtil progressUtil){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On success the user is told to wait for the owner and the screen closes; on
                    // failure the exception message is toasted.
                    EMClient.getInstance().groupManager().applyJoinToGroup(groupId, reason);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressUtil.progressDismiss();
                            ToastUtil.showToast(context, "申请成功,等待群主同意");
                            finish();
                        }
                    });

                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressUtil.progressDismiss();
                            ToastUtil.showToast(context, e.getMessage());

                        }
                    });
                }
            }
        }).start();

    }
}
