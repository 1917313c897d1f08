/*
 * Collects an amount and remarks, checks that the amount is a positive number, and posts it to the
 * Constant.设置收款金额 endpoint. The amount is sent scaled by one hundred. If the response passes
 * success, the activity returns the amount and remarks exactly as typed to its caller with
 * RESULT_OK and closes. Otherwise the server's err_msg is shown and the screen stays open.
 */
package com.priredor.hexin.ui.user.card;

import android.app.Activity;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public class SettingPayMoneyActivity extends BaseActivity {

    private EditText mEdt_money;
    private EditText mEdt_remarks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_set_pay_money);
        initView();
    }

    private void initView() {
        mEdt_money = (EditText) findViewById(R.id.edt_money);
        mEdt_remarks = (EditText) findViewById(R.id.edt_remarks);
    }

    /**
     * Bound from the layout as a click handler. Empty text, a value that BigDecimal cannot parse,
     * and zero or negative values each show their own toast and stop before any request is sent.
     */
    public void nextAction(View v) {
        final String money = mEdt_money.getText().toString().trim();
        final String remarks = mEdt_remarks.getText().toString().trim();
        if (money.equals("")){
            ToastUtil.showToast(context,"请输入金额");
        }else {
            try {
                if (new BigDecimal(money).signum()<=0){
                    ToastUtil.showToast(context,"请输入大于0的金额");
                    return;
                }
            }catch (NumberFormatException e){
                ToastUtil.showToast(context,"请输入正确的金额");
                return;
            }
            SubmitMoney(money,remarks);
        }
    }

    private void SubmitMoney(final String money, final String remarks) {
        Map<String,String> map=new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        // The amount is shifted two decimal places, rounded half-up to a whole number, then given
        // one decimal place: "12.345" becomes 1234.5, then 1235, then "1235.0"; "12.3" becomes
        // "1230.0".
        map.put("money",new BigDecimal(money).movePointRight(2).setScale(0, RoundingMode.HALF_UP).setScale(1).toPlainString());
        map.put("reason",remarks);
        map.put("type","1");
        AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson=new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (success(alertBean)){
                    Intent intent=new Intent();
                    // The caller gets the original typed strings, not the scaled value that was
                    // sent.
                    intent.putExtra("money",money);
                    intent.putExtra("remarks",remarks);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }else {
                    ToastUtil.showToast(context,alertBean.getErr_msg()+"");
                }
            }
        });
        jsonUtil.execute(Constant.设置收款金额);
    }
}
