/*
 * Runs the phone-and-password sign-in screen, a two-stage login. The app's server is called first
 * with the phone and password. Its "no" field then picks the outcome: open the profile-completion
 * screen, show a review notice, or go on to the chat SDK login. For that third case,
 * customer-service contacts are cached in the local database and in EaseUI's user map, and the
 * server-issued chat credentials are used for EMClient login. Only after that second login
 * succeeds are the session values stored in DemoHelper and MainActivity opened. One lazily created
 * ProgressUtil is shared by both stages.
 */
package com.priredor.hexin.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pelronia.huihui.utils.ProgressUtil;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.util.NetUtils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.bean.CustomerServiceBean;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.db.HXDbManger;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆页面
 */

public class LoginActivity extends Activity implements View.OnClickListener {
    private Context context;
    private EditText mEdt_username,mEdt_pwd;
    private ImageButton mImg_btn_clear,mImg_btn_see;
    private boolean isSeePwd;
    /**
     * Created on the first submit that passes validation and reused after that; loginHuanXin
     * relies on it already existing, since it is only reached from inside loginAction's callback.
     */
    private ProgressUtil progressUtil;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen window features must be requested before setContentView, or
        // requestWindowFeature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.em_activity_login);
        context =this;
        initView();
    }

    private void initView() {
        mEdt_username = (EditText) findViewById(R.id.username);
        mEdt_pwd = (EditText) findViewById(R.id.password);
        // Starts the password field masked; this matches isSeePwd's default of false, which
        // onClick flips.
        mEdt_pwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
        mImg_btn_clear = (ImageButton) findViewById(R.id.ib_username_clear);
        mImg_btn_see = (ImageButton) findViewById(R.id.ib_pwd_see);
        mImg_btn_clear.setOnClickListener(this);
        mImg_btn_see.setOnClickListener(this);
        // Pre-fills the phone saved by an earlier loginAction; that value is stored before the
        // server replies, so it may belong to a failed attempt.
        mEdt_username.setText(DemoHelper.getInstance().getCurrentUserPhone());
        mEdt_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_username = s.toString();
                if(str_username.length() > 0){
                    mImg_btn_clear.setVisibility(View.VISIBLE);
                }else{
                    mImg_btn_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_pwd_see:
                // Each tap flips the state and resets the input type as TYPE_CLASS_TEXT plus
                // either the visible or the masked password variation, keeping the icon in step.
                isSeePwd = !isSeePwd;
                if(isSeePwd){
                    mImg_btn_see.setImageResource(R.drawable.icon_pwd_see_on);
                    mEdt_pwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                }else{
                    mImg_btn_see.setImageResource(R.drawable.icon_pwd_see_off);
                    mEdt_pwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.ib_username_clear:
                mEdt_username.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Bound by the layout, since it takes a View. Fields are trimmed, then checked in order: empty
     * phone, empty password, no network. Only the first failing check shows a toast, and only if
     * all pass is the request sent.
     */
    public void loginAction(View v) {
        final String phone = mEdt_username.getText().toString().trim();
        final String pwd = mEdt_pwd.getText().toString().trim();
        if (phone.equals("")) {
            ToastUtil.showToast(context , "请输入手机号");
        } else if (pwd.equals("")) {
            ToastUtil.showToast(context , "请输入密码");
        } else if (!NetUtils.hasNetwork(context)) {
            ToastUtil.showToast(context, "您的网络好像出了点问题,请检查网络");
        } else {
            // Saved before the request, so the next launch pre-fills this phone even if the login
            // then fails.
            DemoHelper.getInstance().setCurrentUserPhone(phone);
            if (progressUtil==null){
                progressUtil = new ProgressUtil(context);
            }
            // Dismissed at the top of the response callback for every reply; the chat-login stage
            // shows it again with new text.
            progressUtil.showProgress(false,"正在登录......");
            Map<String,String> map = new HashMap<>();
            map.put("phone", phone);
            map.put("password", pwd);
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    progressUtil.progressDismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Only status 1 is read further; any other status shows the server's
                        // err_msg. Within status 1, a "no" value other than 1, 2 or 3 ends with no
                        // message and no navigation.
                        if(jsonObject.optInt("status") == 1){
                            JSONObject result = jsonObject.optJSONObject("result");
                            Gson gson = new Gson();
                            com.priredor.hexin.bean.UserBean userBean = gson.fromJson(result.toString(), UserBean.class);
                            // No 1 passes the user id to PerfectionUserActivity. This activity is
                            // not finished, so it stays underneath.
                            if(userBean.getNo()==1){
                                Intent intent = new Intent(context, PerfectionUserActivity.class);
                                intent.putExtra("userid",userBean.getUser_id());
                                startActivity(intent);
                            }else if(userBean.getNo() ==2){
                                ToastUtil.showToast(context, "正在审核");
                            }else if(userBean.getNo() ==3){
                                //存储客服信息
                                List<CustomerServiceBean> serviceBeanList =  userBean.getList();//客服信息
                                if(serviceBeanList!=null){
                                    HXDbManger.getInstance().saveCustomerService(serviceBeanList);
                                }
                               //客服昵称头像加入用户缓存
                                Map<String, EaseUser> userMap = EaseUI.getInstance().getEaseUserMap();
                                EaseUser easeUser;
                                if(serviceBeanList!=null){
                                    for(CustomerServiceBean serviceBean:serviceBeanList){
                                        easeUser = new EaseUser(serviceBean.getId());
                                        easeUser.setNick(serviceBean.getNick_name());
                                        easeUser.setAvatar(serviceBean.getAvatar());
                                        userMap.put(serviceBean.getId(), easeUser);
                                    }
                                }
                                DemoHelper.getInstance().setCurrentUserNick(userBean.getNikeName());
                                DemoHelper.getInstance().setCurrentUserAvatar(userBean.getAvatar());
                                // Stores the password the user typed, while the chat login below
                                // uses the server-returned passwords value instead.
                                DemoHelper.getInstance().setCurrentUserPswd(pwd);
                                // The server's user_id becomes the chat username, and pass_state
                                // is reduced to a boolean that is true only when it equals 1.
                                loginHuanXin(userBean.getNikeName(), userBean.getUser_id(), userBean.getPasswords(),userBean.getStat(), userBean.getPass_state() == 1,userBean.getAuth_key());
                            }
                        }else{
                            ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        }
                    }catch (JSONException e){
                        // A malformed reply is logged and the user is told the login failed.
                        e.printStackTrace();
                        ToastUtil.showToast(context, getString(R.string.Login_failed));
                    }
                }
            });
            // Runs the request with the phone/password map against the Constant.登录 endpoint, and
            // the reply arrives in ResponseResult above.
            jsonUtil.execute(Constant.登录);
        }
    }
    /**
     * 登录环信
     */
    private void loginHuanXin(final String nickName,final String username, final String password,final int cardStatus,final boolean isPwd,final String userKey) {
        progressUtil.showProgress(false,"正在登录聊天服务器......");
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // runOnUiThread runs the work on the main thread, where dismissing the dialog and
                // starting activities must happen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateIMPushNick(nickName);
                        progressUtil.progressDismiss();
                        DemoHelper.getInstance().setCurrentUserIsCardPwd(isPwd);
                        DemoHelper.getInstance().setCurrentUserCardStatus(cardStatus);
                        DemoHelper.getInstance().setCurrentUserID(username);
                        DemoHelper.getInstance().setCurrentUserKey(userKey);
                        // 加载群组到内存
                        EMClient.getInstance().groupManager().loadAllGroups();
                        // 加载会话到内存
                        EMClient.getInstance().chatManager().loadAllConversations();
                        DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                        //进入主页面
                        Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtils.d("","login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressUtil.progressDismiss();
                        LogUtils.e("ffffff","====错误码："+code);
                        // getApplicationContext is used for the toast, so it does not depend on
                        // this activity's state.
                        Toast.makeText(getApplicationContext(), getErrorMsg(code, message), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * The nickname update runs on its own short-lived thread, kept off the main thread; it is
     * started without waiting for it to finish.
     */
    private void updateIMPushNick(final String nickName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().updateCurrentUserNick(nickName);
            }
        }).start();
    }
    /***
     * 注册
     */
    public void registAction(View v) {
            startActivity(new Intent(context,RegisterActivity.class));
    }
    /***
     * 忘记密码
     */
    public void forgetpwdAction(View v) {
        startActivity(new Intent(context,ForgetPwdActivity.class));
    }

    /**
     * Turns a chat-login error code into a user message. The listed codes each get a fixed text
     * and ignore message. Any other code appends the SDK message to the generic Login_failed
     * string; for example, code 999 with "x" gives Login_failed followed by "x".
     */
    private String getErrorMsg(int errorCode,String message){
        String err_msg = "";
        if (errorCode == 2) {
            err_msg = "网络异常";
        } else if (errorCode == 202) {
            err_msg = "用户名或密码错误";
        } else if (errorCode == 204) {
            err_msg = "该用户不存在";
        } else if (errorCode == 300) {
            err_msg = "无法访问到服务器";
        } else if (errorCode == 301) {
            err_msg = "服务器响应超时";
        }else if (errorCode == 302) {
            err_msg = "服务器繁忙";
        }else if (errorCode == 303) {
            err_msg = "未知的server异常";
        } else {
            err_msg = getString(R.string.Login_failed) + message;
        }
        return err_msg;
    }
}
