/*
 * Shows a payment-result screen that both listens for and sends the "action_alipay_pay_success"
 * broadcast. A PaySueecssReceiver built with this activity is registered in onCreate and
 * unregistered in onDestroy. Tapping btn_ok broadcasts the same action, which this activity's own
 * receiver also matches.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.receiver.PaySueecssReceiver;

/**
 * name:支付宝支付结果通知之
 */
public class HXPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private PaySueecssReceiver mPaySueecssReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_pay_success);
        //注册广播接收者
        mPaySueecssReceiver = new PaySueecssReceiver(this);
        // This action string has to equal the one sent in onClick for the receiver to be hit.
        IntentFilter intentFilter = new IntentFilter("action_alipay_pay_success");
        registerReceiver(mPaySueecssReceiver, intentFilter);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate; Android reports a leaked receiver if
        // an activity is destroyed while one is still registered.
        super.onDestroy();
        //注销广播接收者
        unregisterReceiver(mPaySueecssReceiver);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                sendBroadcast(new Intent("action_alipay_pay_success"));
                break;
            default:
                break;
        }
    }
}
