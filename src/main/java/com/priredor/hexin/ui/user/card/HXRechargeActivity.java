/*
 * Recharges the user's balance through Alipay. While the user types, the amount field is trimmed
 * to at most two decimal places. The recharge button then checks the amount and pay type, and
 * getAlipayParmar fetches order parameters from the server and hands them to AlipayUtil to start
 * the payment. Alipay is selected from findView onward. A PaySueecssReceiver listens for the
 * action_alipay_pay_success broadcast from onCreate until onDestroy. Other rows open the help page
 * and the recharge record list.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlipayBean;
import com.priredor.hexin.bean.AlipayResultBean;
import com.priredor.hexin.pay.AlipayUtil;
import com.priredor.hexin.receiver.PaySueecssReceiver;
import com.priredor.hexin.ui.WebDetailActivity;
import com.priredor.hexin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *  充值
 */

public class HXRechargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdt_recharge_money;    /**<充值金额*/
    private ImageView mImg_alipay_pay_status;
    /**
     * Sent as the pay_type request parameter; it is set to 3 in findView and again when the Alipay
     * row is tapped.
     */
    private int pay_type;   //0.未选择支付  3.支付宝支付

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_recharge);
        // The receiver is kept in a field so that onDestroy unregisters the same instance that was
        // registered here.
        mPaySueecssReceiver = new PaySueecssReceiver(this);
        // The filter matches only the action_alipay_pay_success action.
        IntentFilter intentFilter = new IntentFilter("action_alipay_pay_success");
        registerReceiver(mPaySueecssReceiver,intentFilter);
        findView();
    }

    private void findView(){
        mEdt_recharge_money = (EditText) findViewById(R.id.edt_recharge_money);
        mImg_alipay_pay_status = (ImageView) findViewById(R.id.img_alipay_pay_status);
        // Alipay is preselected, and the icon's selected state shows this.
        mImg_alipay_pay_status.setSelected(true);
        pay_type = 3;

        findViewById(R.id.lay_linear_recharge_help).setOnClickListener(this);
        findViewById(R.id.lay_rela_recharge).setOnClickListener(this);
        findViewById(R.id.btn_recharge_jilu).setOnClickListener(this);
        findViewById(R.id.lay_linear_alipay_pay).setOnClickListener(this);

        mEdt_recharge_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the first character typed into an empty field is ".", the text becomes "0."
                // with the cursor after the dot; setText re-enters this watcher, and the second
                // pass finds nothing to change.
                if(start == 0 && s.toString().equals(".")&&count==1){
                    mEdt_recharge_money.setText("0.");
                    mEdt_recharge_money.setSelection(2);
                }else{
                    try {
                        // 小数位数超过2位时，截取到2位
                        String inputMoney =  mEdt_recharge_money.getText().toString().trim();
                        if (inputMoney.contains(".")) {
                            int indexD = inputMoney.indexOf(".");
                            // For example, "12.345" has indexD 2 and the tail ".345" has length 4
                            // > 3, so the text becomes "12"+".34" = "12.34" with the cursor at the
                            // end; the re-entered pass sees ".34" of length 3 and stops.
                            if (inputMoney.substring(indexD).length() > 3) {
                                inputMoney = inputMoney.substring(0, indexD) + inputMoney.substring(indexD, indexD + 3);
                                mEdt_recharge_money.setText(inputMoney);
                                mEdt_recharge_money.setSelection(inputMoney.length());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtils.e("ffffff","======Exception====="+e.getMessage());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_linear_recharge_help:
                Intent intent = new Intent(context,WebDetailActivity.class);
                // The help page is loaded in the shared web screen from the Constant.充值帮助 URL.
                intent.putExtra("url", Constant.充值帮助);
                intent.putExtra("titlename", "充值帮助");
                startActivity(intent);
                break;

            case R.id.lay_rela_recharge:
                rechargeAction();
                break;

            case R.id.btn_recharge_jilu:  //充值记录
                // Uses the BaseActivity helper that starts an activity from its class.
                startActivity(RechargeRecordActivity.class);
                break;
            case R.id.lay_linear_alipay_pay:  //支付宝
                // Tapping the Alipay row reselects it and sets pay_type to 3 again.
                pay_type = 3;
                mImg_alipay_pay_status.setSelected(true);
                break;
        }
    }

    private PaySueecssReceiver mPaySueecssReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mPaySueecssReceiver);
    }

    private void rechargeAction(){
        String money = mEdt_recharge_money.getText().toString().trim();
        float value;
        try {
            // Unparseable text counts as 0 and is rejected below with the same message as an empty
            // field.
            value = Float.valueOf(money);
        } catch (NumberFormatException e) {
            value = 0;
        }
        // The checks cover empty, zero, negative and non-numeric input before pay_type is
        // considered.
        if (money.equals("")||value<=0){
            ToastUtil.showToast(context,"请输入充值金额");
        }else if (pay_type==0){
            ToastUtil.showToast(context,"请选择收款方账户");
        }else {
           // The trimmed text is sent, not the parsed float.
           getAlipayParmar(money);

        }
    }

    private void getAlipayParmar(String money){
        Map<String,String> map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("money",money);
        // Sent as text, for example "3" for Alipay.
        map.put("pay_type",""+pay_type);
        String path = Constant.获取充值支付宝参数;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                Gson gson = new Gson();
                AlipayBean alipayBean = gson.fromJson(result, AlipayBean.class);
                // success comes from BaseActivity and decides whether the reply holds usable order
                // data.
                if (success(alipayBean)) {
                    AlipayResultBean resultBean = alipayBean.getResult();
                    // The app id, private key and URL all come from the server reply; the third
                    // argument is passed as an empty string.
                    AlipayUtil alipayUtil = new AlipayUtil(HXRechargeActivity.this, resultBean.getApp_id(), "",
                            resultBean.getPrivate_key(), resultBean.getUrl());
                    //调用支付方法
                    alipayUtil.pay(resultBean.getShop_title(), resultBean.getShop_content(), resultBean.getMoney(), resultBean.getOrder(), new AlipayUtil.PayResultCallBack() {
                        @Override
                        public void payResultCall(String result) {
                            // The result string is not read here; the callback opens
                            // HXPaySuccessActivity.
                            startActivity(HXPaySuccessActivity.class);
                        }
                    });
                } else {
                    // On failure the err_msg field of the reply is shown as a toast.
                    ToastUtil.showToast(context, "" + alipayBean.err_msg);
                }
            }
        });
        jsonUtil.execute(path);
    }
}
