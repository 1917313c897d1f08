/*
 * Adds a bank card for the signed-in user in two server steps: tapping the bank-name field looks
 * up the bank for the entered number, and the add button submits the card. The lookup stores the
 * bank name together with the number it was looked up for. Submission goes ahead only after the
 * agreement row is ticked and that stored number still equals the current input. On a successful
 * add the activity returns RESULT_OK and finishes, which is what makes HXBankListActivity reload
 * its list.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.ui.WebDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 */

public class HXAddBankActivity extends BaseActivity implements View.OnClickListener{
    private EditText mEdt_bank_num;
    private TextView mTxt_bank_name;
    /**
     * Starts false, so adding is refused until the agreement row has been tapped an odd number of
     * times.
     */
    private boolean isAgree;
    private ImageView mImg_select_agree;
    /**
     * Set only by a successful lookup, together with the card number it was looked up for; the
     * name is submitted only while the entered number still matches that number.
     */
    private String mBankName;
    private String mBankNum;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_add_bank);
        findView();
    }

    /**
     * The nick shown here is the same value that addBankAction later sends as nick_name.
     */
    private void findView() {
        TextView mTxt_bank_username = (TextView) findViewById(R.id.txt_bank_username);
        mTxt_bank_username.setText(DemoHelper.getInstance().getCurrentUserNick());
        mEdt_bank_num = (EditText) findViewById(R.id.edt_bank_num);
        mTxt_bank_name = (TextView) findViewById(R.id.txt_bank_name);
        mTxt_bank_name.setOnClickListener(this);
        findViewById(R.id.txt_btn_xiyi).setOnClickListener(this);
        mImg_select_agree = (ImageView) findViewById(R.id.img_select_agree);
        findViewById(R.id.btn_add_bank).setOnClickListener(this);
        findViewById(R.id.lay_linear_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_add_bank:{
                //添加银行卡
                addBankAction();
                break;
            }
            case R.id.lay_linear_agree:{
                // The checkbox image is set from the new value, so the picture and the flag stay
                // in step.
                isAgree = !isAgree;
                if (isAgree){
                    mImg_select_agree.setImageResource(R.drawable.select);
                }else {
                    mImg_select_agree.setImageResource(R.drawable.select_un);
                }
                break;
            }
            case R.id.txt_bank_name:{
                // The input is trimmed, so a number made only of spaces counts as empty and no
                // lookup request is sent.
                String bankNum = mEdt_bank_num.getText().toString().trim();
                if (bankNum.equals("")){
                    ToastUtil.showToast(context,"请输入银行卡号");
                }else {
                    selectBankAction(bankNum);
                }
                break;
            }
            case R.id.txt_btn_xiyi:{
                Intent intent = new Intent(context,WebDetailActivity.class);
                intent.putExtra("url", Constant.核信支付用户服务协议);
                intent.putExtra("titlename","核信支付用户服务协议");
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Posts user_id, auth_key and bank_number to the lookup endpoint. bankNum is final so the
     * callback stores the number that was actually looked up, not whatever the field holds when
     * the reply arrives. A JSON parse error is only logged, which leaves any earlier lookup result
     * in place.
     */
    private void selectBankAction(final String bankNum) {
        Map<String ,String > map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("bank_number", bankNum);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt gives 0 when status is missing, so a reply without status goes to the
                    // error dialog.
                    int statusStr = jsonObject.optInt("status");
                    if (statusStr == 1){
                        //成功
                        JSONObject result = jsonObject.optJSONObject("result");
                        // A status of 1 with no result object leaves both the stored name and the
                        // label unchanged.
                        if (result != null){
                            mBankName = result.optString("bank_name");
                            mBankNum = bankNum;
                            // The label shows bank_name and bank_type separated by three spaces,
                            // but only bank_name is stored for submission.
                            mTxt_bank_name.setText(mBankName+"   "+result.optString("bank_type"));
                        }
                    }else {
                        DialogUtils.alertDialog(context,"提示",jsonObject.optString("err_msg"),"确定","",null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.银行卡名称);
    }

    /**
     * The checks run in a fixed order: agreement, then a non-empty number, then a matching lookup.
     * Only the first failing check shows its message.
     */
    private void addBankAction() {
        if (!isAgree){
            ToastUtil.showToast(context,"您必须同意用户服务协议");
        }else {
            String userName = DemoHelper.getInstance().getCurrentUserNick();
            String bankNum = mEdt_bank_num.getText().toString().trim();
            if (bankNum.equals("")){
                ToastUtil.showToast(context,"请输入银行卡号");
            }else if (mBankName==null||mBankName.equals("")||!bankNum.equals(mBankNum)){
                ToastUtil.showToast(context,"请选择银行");
            }else {
                Map<String ,String > map = new HashMap<>();
                map.put("user_id",mUser_id);
                map.put("auth_key",mAuth_key);
                map.put("nick_name",userName);
                map.put("bank_number",bankNum);
                map.put("bank_name",mBankName);
                AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        Gson gson =new Gson();
                        // The reply is parsed into AlertBean, and the base class's success()
                        // decides which branch runs.
                        AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                        if (success(alertBean)){
                            ToastUtil.showToast(context,"添加银行卡成功");
                            // HXBankListActivity starts this screen with request code 1 and
                            // reloads only on RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            // Concatenating with an empty string turns a missing message into the
                            // text "null" instead of passing null to the toast.
                            ToastUtil.showToast(context,""+alertBean.getErr_msg());
                        }
                    }
                });
                jsonUtil.execute(Constant.添加银行卡);
            }
        }
    }
}
