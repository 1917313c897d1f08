/*
 * Dividend home screen for a shop. It loads the shop's total assets, shows the dividend balance,
 * and opens the help page, the amount entry screen or the dividend records. onCreate binds the
 * views first and then passes the launch intent through onNewIntent. The same code therefore reads
 * the extras and reloads the data both for a fresh launch and for a new intent delivered to a
 * running instance. The balance fetched by initData is kept in mBonusMoney and decides in onClick
 * whether the entry screen opens.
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

import java.text.DecimalFormat;

/**
 * 分红首页
 */
public class ParticipationMoneyActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxt_bonus;
    private String shareholderId;//股东id
    /**
     * Available dividend in yuan; it stays 0 until a successful response arrives, so a tap on the
     * entry row before then only shows the no-amount toast.
     */
    private float mBonusMoney;
    private String shopName;
    private String shopId;
    private RelativeLayout lay_rela_participation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participation_money);

        // Views must be bound before onNewIntent runs, since it hides lay_rela_participation.
        initview();

        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shopId = intent.getStringExtra("shopid");
        shopName = intent.getStringExtra("shopname");
        shareholderId = intent.getStringExtra("frId");

        // Only a shareholder whose id equals the logged-in user id keeps the dividend entry row
        // visible.
        if (!mUser_id.equals(shareholderId)) {
            lay_rela_participation.setVisibility(View.GONE);
        }
        initData();
    }

    private void initview() {
        findViewById(R.id.txt_btn_help).setOnClickListener(this);
        lay_rela_participation = (RelativeLayout) findViewById(R.id.lay_rela_participation);
        lay_rela_participation.setOnClickListener(this);
        findViewById(R.id.tv_participation_record).setOnClickListener(this);
        mTxt_bonus = (TextView) findViewById(R.id.txt_bonus);
    }

    private void initData() {
        // Shop id and credentials are built into the path as a query string instead of being
        // passed as a parameter map.
        String path = Constant.总资产 + "?shop_id=" + shopId + "&user_id=" + mUser_id + "&auth_key=" + mAuth_key;

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                HXShopTotalAssetsBean totalAsset = gson.fromJson(json, HXShopTotalAssetsBean.class);

                if (success(totalAsset)) {
                    HXShopTotalAssetsBean.HXShopTotalAssetsResultBean shopResultBean = totalAsset.getResult();
                    String pattern = ",##0.00";
                    // stake_bonus is in hundredths: "12345" stores 123.45 here, and the ",##0.00"
                    // pattern shows "123.45"; "1234567" shows as "12,345.67".
                    mBonusMoney = Float.valueOf(shopResultBean.getStake_bonus()) / 100f;
                    mTxt_bonus.setText(new DecimalFormat(pattern).format(Double.valueOf(shopResultBean.getStake_bonus()) / 100d));
                }else {
                    ToastUtil.showToast(context, "" + totalAsset.getErr_msg());
                }

            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn_help:
                Intent intent2 = new Intent(context, WebDetailActivity.class);
                intent2.putExtra("url", Constant.分红帮助);
                intent2.putExtra("titlename", "分红帮助");
                startActivity(intent2);

                break;
            case R.id.lay_rela_participation:
                // Only a positive balance opens ParticipationActivity, which receives it as its
                // float "bonus" limit.
                if (mBonusMoney > 0) {
                    Intent intent = new Intent(context, ParticipationActivity.class);
                    intent.putExtra("bonus", mBonusMoney);
                    intent.putExtra("shopid", shopId);
                    intent.putExtra("shopname", shopName);
                    intent.putExtra("frId", shareholderId);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "您没有可分红的金额");
                }
                break;
            case R.id.tv_participation_record:
                // The records screen needs only the shop id.
                Intent intent1 = new Intent(context, ParticipationRecordActivity.class);
                intent1.putExtra("shopid", shopId);
                startActivity(intent1);
                break;
        }

    }
}
