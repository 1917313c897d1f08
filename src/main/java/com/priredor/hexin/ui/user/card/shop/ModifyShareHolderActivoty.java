package com.priredor.hexin.ui.user.card.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.SharedPreferencesUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for adding a shareholder or editing one. The intent supplies the title, button text,
 * current total stake, an optional phone, a job id and a parent id. An 11-character phone entry
 * triggers a lookup that fills nick_name, nick_phone and nick_id. Typing an amount stores it in
 * newsMoney and shows its percentage of the new total. The submit button reads those fields and
 * chooses add or edit by matching the title text. modifyShare posts them with merchant details
 * from shared preferences; on success it flags ShareHolderMessageActivity and closes this screen.
 */
public class ModifyShareHolderActivoty extends BaseActivity {
    private TextView tv_share_holder_modify;
    private TextView tv_modify_share_holder_1;
    private TextView tv_modify_share_holder_2;
    private EditText et_modify_share_holder_1;
    private EditText et_modify_share_holder_2;
    private ImageView iv_modify_share_holder_1;
    private ImageView iv_modify_share_holder_2;
    private TextView tv_modify_share_holder_title;
    private PhoneTextWatcher mPhoneTextWatcher;
    private MoneyTextWatcher mMoneyTextWatcher;
    /**
     * Existing total stake from the intent; the money watcher parses it as a float and adds the
     * typed amount to form the percentage denominator.
     */
    private String allMoney;
    private String modify_title;
    /**
     * Starts as "0", so submitting without ever typing an amount sends "0".
     */
    private String newsMoney="0";
    /**
     * These three are set only by a successful lookup in queryUserName; before that they are null
     * and are submitted as they are.
     */
    private String nick_name;
    private String nick_phone;
    private String nick_id;
    /**
     * Sent as job_id only in edit mode; add mode passes an empty string instead.
     */
    private String job_id;
    private String pids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_share_holder_activoty);
        // initView must run first because initSet writes to the views and may start a lookup;
        // initListener runs last so the watchers are not yet attached when initSet fills the phone
        // field.
        initView();
        initSet();
        initListener();
    }

    private void initListener() {
        // Watchers are kept in fields so onDestroy can detach the same instances.
        mPhoneTextWatcher = new PhoneTextWatcher();
        et_modify_share_holder_1.addTextChangedListener(mPhoneTextWatcher);

        mMoneyTextWatcher = new MoneyTextWatcher();
        et_modify_share_holder_2.addTextChangedListener(mMoneyTextWatcher);

        iv_modify_share_holder_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the phone reaches the watcher with length 0, so no lookup runs and any
                // previously found holder stays in the nick_ fields.
                et_modify_share_holder_1.setText("");
            }
        });
        iv_modify_share_holder_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the amount makes the watcher set newsMoney to "" while the percentage
                // label keeps its last value.
                et_modify_share_holder_2.setText("");
            }
        });

        tv_share_holder_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode depends on the exact title string from the intent: add sends type "1"
                // with an empty job id, edit sends type "2" with job_id, and any other title makes
                // the button do nothing.
                if(modify_title.equals("增加股东")){
                    modifyShare(context, mUser_id, mAuth_key, nick_id,nick_phone,nick_name,newsMoney, "1","");
                }
                if(modify_title.equals("修改股东资料")){
                    modifyShare(context, mUser_id, mAuth_key, nick_id,nick_phone,nick_name,newsMoney, "2",job_id);
                }
            }
        });
    }

    /**
     * Posts the phone with the user credentials to the lookup endpoint. On status 1 it stores the
     * holder's name, phone and p_id and shows the name. Any other status toasts err_msg, and
     * unparsable JSON is only logged.
     */
    private void queryUserName(String s){
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("phone", s);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map,false, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject mJSONObject = new JSONObject(json);
                    if (mJSONObject.optInt("status") == 1) {
                        JSONObject result = mJSONObject.optJSONObject("result");
                        // optString returns "" for a missing key, so a partial result stores empty
                        // strings rather than null.
                        nick_name=result.optString("nick_name");
                        nick_phone=result.optString("phone");
                        nick_id=result.optString("p_id");
                        tv_modify_share_holder_1.setText(nick_name);
                    } else {
                        ToastUtil.showToast(context,mJSONObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.核信号查询);
    }

    private void initSet() {
        Intent intent = getIntent();
        pids=intent.getStringExtra("pids");
        modify_title = intent.getStringExtra("MODIFY_TITLE");
        tv_modify_share_holder_title.setText(modify_title);
        tv_share_holder_modify.setText(intent.getStringExtra("MODIFY_BTN"));
        allMoney = intent.getStringExtra("MODIFY_ALL_MONEY");
        String userPhone = intent.getStringExtra("PHONE");
        job_id = intent.getStringExtra("JOB_ID");

        if(!TextUtils.isEmpty(userPhone)){
            // The phone watcher is not attached yet, so this setText does not trigger a lookup;
            // the explicit queryUserName call below performs it once.
            et_modify_share_holder_1.setText(userPhone);
            // A supplied phone means an existing holder, so both the field and its clear button
            // are locked.
            et_modify_share_holder_1.setEnabled(false);
            iv_modify_share_holder_1.setEnabled(false);
            queryUserName(userPhone);
        }
    }

    private void initView() {
        tv_modify_share_holder_title = (TextView) findViewById(R.id.tv_modify_share_holder_title);
        tv_share_holder_modify = (TextView) findViewById(R.id.tv_share_holder_modify);
        tv_modify_share_holder_1 = (TextView) findViewById(R.id.tv_modify_share_holder_1);
        tv_modify_share_holder_2 = (TextView) findViewById(R.id.tv_modify_share_holder_2);
        et_modify_share_holder_1 = (EditText) findViewById(R.id.et_modify_share_holder_1);
        et_modify_share_holder_2 = (EditText) findViewById(R.id.et_modify_share_holder_2);
        iv_modify_share_holder_1 = (ImageView) findViewById(R.id.iv_modify_share_holder_1);
        iv_modify_share_holder_2 = (ImageView) findViewById(R.id.iv_modify_share_holder_2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards keep onDestroy from failing if creation stopped before the views or watchers were
        // set.
        if(et_modify_share_holder_1 != null) {
            if(mPhoneTextWatcher != null) {
                et_modify_share_holder_1.removeTextChangedListener(mPhoneTextWatcher);
            }
        }

        if(et_modify_share_holder_2 != null){
            if(mMoneyTextWatcher != null){
                et_modify_share_holder_2.removeTextChangedListener(mMoneyTextWatcher);
            }
        }
    }

    /**
     * 手机输入监听
     */
    private class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires on any change that leaves exactly 11 characters, including replacing one digit
            // of a full number, so each such edit issues a new lookup.
            if(s.length() == 11){
                queryUserName(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 股权输入监听
     */
    private class MoneyTextWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored before validation, so newsMoney holds whatever was typed, even text that
            // fails to parse.
            newsMoney=s.toString();
            if(!TextUtils.isEmpty(s)){
                Float inMon;
                Float allMon;
                try{
                    inMon=Float.valueOf(s.toString());
                    // Example: allMoney "900" and input "100" give 100 / (900 + 100) * 100 = 10,
                    // shown as "10.00%". If the input is not a number, a toast appears and the
                    // label is left unchanged.
                    allMon=Float.valueOf(allMoney)+Float.valueOf(s.toString());
                }catch (NumberFormatException e){
                    ToastUtil.showToast(context,"请输入股份金额");
                    return;
                }
                tv_modify_share_holder_2.setText(Utils.floatToStr((inMon/allMon)*100,"0.00")+"%");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
    /**
     * 股东修改
     *
     * @param context
     * @param user_id   用户id
     * @param auth_key
     * @param nick_id   股东id
     * @param nick_phone　股东手机号
     * @param nick_name　股东名称
     * @param money　　股权金额
     * @param type      1 添加 2 修改
     */
    public void modifyShare(Context context, String user_id, String auth_key, String nick_id,String nick_phone,String nick_name,String money, final String type,String job_id) {
        LogUtils.e("-----", "modifyShare: "+nick_id+"||"+nick_phone+"||"+nick_name+"||"+job_id);
        // The four merchant values come from the "SHOP_USER" preferences with "" passed as the
        // default for each key.
        final SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(context);
        Map<String, String> map = new HashMap<>();

        map.put("user_id", user_id);
        map.put("auth_key", auth_key);
        map.put("merchant_id", mSharedPreferencesUtil.getString("SHOP_USER", "M_id", ""));
        map.put("merchant_name", mSharedPreferencesUtil.getString("SHOP_USER", "M_name", ""));
        map.put("shop_type", mSharedPreferencesUtil.getString("SHOP_USER", "M_type", ""));
        map.put("xian_type", mSharedPreferencesUtil.getString("SHOP_USER", "M_shop_type", ""));
        map.put("p_id", nick_id);
        map.put("ca_hxnum", nick_phone);
        map.put("cs_name", nick_name);
        map.put("money", money);
        map.put("type", type);
        map.put("job_id", job_id);
        // The pids extra from the intent is sent under the key "pid", next to p_id, which holds
        // the looked-up holder id.
        map.put("pid", pids);

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map,false, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject mJSONObject = new JSONObject(json);
                    int status = mJSONObject.optInt("status");
                    if (status == 1) {
                        // For any type other than "3", including both values this activity passes,
                        // success sets ShareHolderMessageActivity.isResrefData and finishes; the
                        // result text is toasted in every success case.
                        if (!type.equals("3")) {
                            ShareHolderMessageActivity.isResrefData = true;
                            finish();
                        }
                        ToastUtil.showToast(context,mJSONObject.optString("result"));
                    }else {
                        ToastUtil.showToast(context,mJSONObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.修改股东);
    }
}
