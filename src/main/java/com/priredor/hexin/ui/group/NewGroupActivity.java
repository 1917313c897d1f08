/*
 * Collects a name, an introduction, a public or private choice and an optional password for a new
 * group, and posts them to the server. The three choice handlers keep isPublic and isPwd in step
 * with their icons, and pwdAction also shows or hides the password row. save validates the fields,
 * sends the request through AsyncTaskJsonUtil, and on status 1 returns RESULT_OK so the calling
 * list can reload.
 */
package com.priredor.hexin.ui.group;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ToastUtil;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.ApplyGroupJurisdictionActivity;
import com.priredor.hexin.utils.RoundRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建群组
 */
public class NewGroupActivity extends BaseActivity{

    private EditText groupNameEditText,introductionEditText;

    private ImageView publibImg, privateImg, pwdImg;

    private RoundRelativeLayout mLay_rela_pwd;

    private EditText mEdt_pwd;


    /**
     * Set to true in onCreate. It is sent as type "1" when true and as an empty string otherwise.
     */
    private boolean isPublic;
    /**
     * Defaults to false, so the password is neither required nor sent until pwdAction turns the
     * option on.
     */
    private boolean isPwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_group);
        groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
        introductionEditText = (EditText) findViewById(R.id.edit_group_introduction);
        publibImg = (ImageView) findViewById(R.id.img_public);
        privateImg = (ImageView) findViewById(R.id.img_private);
        mLay_rela_pwd = (RoundRelativeLayout) findViewById(R.id.lay_rela_pwd);
        mEdt_pwd = (EditText) findViewById(R.id.edt_pwd);
        pwdImg = (ImageView) findViewById(R.id.img_pwd);
        isPublic = true;
    }


    /**
     * Checks the name, then the introduction, then the password only when isPwd is set, and stops
     * with a toast at the first empty one. The inputs are trimmed, so text made only of spaces
     * counts as empty.
     */
    public void save(View v) {
        final String name = groupNameEditText.getText().toString().trim();
        String group_profiles = introductionEditText.getText().toString().trim();
        final String pwd = mEdt_pwd.getText().toString().trim();
        if(name.equals("")){
            ToastUtil.showToast(context,"请输入群名称");
        }else if (group_profiles.equals("")){
            ToastUtil.showToast(context,"请输入群简介");
        }else  if (isPwd&&pwd.equals("")){
            ToastUtil.showToast(context,"请输入群密码");
        }else {
            Map<String,String> map = new HashMap<>();
            // mUser_id and mAuth_key come from BaseActivity and are sent along with the form
            // values.
            map.put("user_id",mUser_id);
            map.put("auth_key",mAuth_key);
            map.put("group_name",name);
            map.put("group_profiles",group_profiles);
            map.put("type",isPublic?"1":"");
            // The password is sent only while the password option is on.
            map.put("password",isPwd?pwd:"");
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "正在创建......", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // Only status 1 counts as success. The server's result text is shown, and
                        // RESULT_OK lets GroupslistActivity reload.
                        if(jsonObject.optInt("status")==1){
                            ToastUtil.showToast(context,jsonObject.optString("result"));
                            setResult(RESULT_OK);
                            finish();
                        }else{
                            // An error message containing "没有权限" offers a jump to apply for
                            // permission. Other errors show as a toast, and unparseable JSON is
                            // logged and reported with a toast.
                            if(jsonObject.optString("err_msg").contains("没有权限")){
                                DialogUtils.alertDialog(context, "提示",jsonObject.optString("err_msg"),
                                        "申请权限", "取消", true, new DialogUtils.ReshActivity() {
                                            @Override
                                            public void reshActivity() {
                                                startActivity(ApplyGroupJurisdictionActivity.class);
                                            }
                                        });
                            }else {
                                ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context,"数据解析失败，请刷新群组列表确认是否创建成功");
                    }
                }
            });
            jsonUtil.execute(Constant.创建群组);
        }
    }


    public void publickAction(View view){
        isPublic = true;
        publibImg.setImageResource(R.drawable.icon_new_group_press);
        privateImg.setImageResource(R.drawable.icon_new_group_normal);
    }

    public void privateAction(View view){
        isPublic = false;
        privateImg.setImageResource(R.drawable.icon_new_group_press);
        publibImg.setImageResource(R.drawable.icon_new_group_normal);
    }


    /**
     * Toggles the password option. Hiding the row keeps any typed text, but save ignores that text
     * while isPwd is false.
     */
    public void pwdAction(View view){
        isPwd = !isPwd;
        if(isPwd){
            pwdImg.setImageResource(R.drawable.icon_new_group_press);
            mLay_rela_pwd.setVisibility(View.VISIBLE);
        }else{
            pwdImg.setImageResource(R.drawable.icon_new_group_normal);
            mLay_rela_pwd.setVisibility(View.GONE);
        }
    }

}
