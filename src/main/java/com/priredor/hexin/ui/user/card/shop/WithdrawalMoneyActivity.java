/*
 * Shows the withdrawable balance of either a shop, when a "shopid" extra is given, or the personal
 * account, and routes to withdrawing, the record list and help. initData fetches the balance into
 * enable_principal and the text view. The withdraw row reads that field and refuses to proceed
 * until a positive amount has loaded. Both child screens start with request code 1, and a
 * RESULT_OK from either reloads the balance.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXShopTotalAssetsBean;
import com.priredor.hexin.ui.WebDetailActivity;

/**
 * 取款
 */

public class WithdrawalMoneyActivity extends BaseActivity implements View.OnClickListener {

    private String shopId, shopName;//shopId为null，表示个人账户
    private boolean isShop;
    /**
     * Balance in currency units after dividing by 100; it stays 0 until the first response
     * arrives.
     */
    private float enable_principal;
    private TextView mTxt_enable_principal;
    private RelativeLayout lay_rela_withdrawal;
    /**
     * Compared with the inherited mUser_id; for a shop, only a matching user keeps the withdraw
     * row.
     */
    private String shareholderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_money);
        shopId = getIntent().getStringExtra("shopid");
        shopName = getIntent().getStringExtra("shopname");
        isShop = shopId != null;
        shareholderId=getIntent().getStringExtra("frId");
        initview();
        initData();
    }

    private void initview() {
        mTxt_enable_principal = (TextView) findViewById(R.id.txt_enable_principal);
        findViewById(R.id.tv_withdrawal_record).setOnClickListener(this);
        lay_rela_withdrawal = (RelativeLayout) findViewById(R.id.lay_rela_withdrawal);
        lay_rela_withdrawal.setOnClickListener(this);
        // A null or different frId hides the row for shop accounts, because equals then returns
        // false; personal accounts always keep the row.
        if (isShop && !mUser_id.equals(shareholderId)){
            lay_rela_withdrawal.setVisibility(View.GONE);
        }
        findViewById(R.id.txt_btn_help).setOnClickListener(this);
    }

    private void initData() {
        String path;
        if (isShop) {
            // Shop requests carry shop_id, user_id and auth_key in the query string and send no
            // body map; the personal request sends only user_id.
            path = Constant.总资产 + "?shop_id=" + shopId + "&user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        } else {
            path = Constant.个人总资产 + "?user_id=" + mUser_id;
        }
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                HXShopTotalAssetsBean totalAsset = gson.fromJson(json, HXShopTotalAssetsBean.class);
                if (success(totalAsset)) {
                    HXShopTotalAssetsBean.HXShopTotalAssetsResultBean shopResultBean = totalAsset.getResult();
                    String pattern = ",##0.00";
                    // stake_profit is in hundredths, so "250000" gives 2500.0 before formatting.
                    enable_principal = Float.valueOf(shopResultBean.getStake_profit()) / 100;
                    mTxt_enable_principal.setText(Utils.floatToStr(enable_principal, pattern));
                } else {
                    ToastUtil.showToast(context, totalAsset.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_withdrawal_record:
                Intent recordIntent = new Intent(context, WithdrawalRecordActivity.class);
                recordIntent.putExtra("shopid", shopId);
                startActivityForResult(recordIntent, 1);
                break;
            case R.id.lay_rela_withdrawal:
                // This check also blocks taps made before the balance request returns, since the
                // field is still 0 then.
                if (enable_principal <= 0) {
                    ToastUtil.showToast(context, "您没有可取款金额");
                    return;
                }
                Intent intent = new Intent(context, WithdrawalDepositActivity.class);
                intent.putExtra("principal", enable_principal);
                intent.putExtra("shopid", shopId);
                intent.putExtra("shopname", shopName);
                startActivityForResult(intent, 1);
                break;
            case R.id.txt_btn_help:
                Intent intent3 = new Intent(context, WebDetailActivity.class);
                intent3.putExtra("url", Constant.取款帮助);
                intent3.putExtra("titlename", "取款帮助");
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 covers both the record list and the deposit screen, so a RESULT_OK from
        // either one triggers a fresh balance fetch.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            initData();
        }
    }
}
