/*
 * Shows one shop's asset figures. The shop id comes from the launching intent. A GET query
 * carrying the shop id and the inherited user id and auth key is sent asynchronously, and the JSON
 * reply is parsed with Gson. On success, four amounts sent as strings in hundredths are scaled
 * down by 100 and written into the text views; otherwise the server's error message is toasted.
 * helpAction opens a fixed help page.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXShopTotalAssetsBean;
import com.priredor.hexin.ui.user.HelpDetailActivity;

/**
 * 总资产
 */

public class GeneralAssetsActivity extends BaseActivity {

    /**
     * Read once in onCreate from the "shopid" extra and only used to build the request query.
     */
    private String shopId;

    private TextView mTxt_total_assets;
    private TextView mTxt_enable_principal;
    private TextView mTxt_bonus;
    private TextView mTxt_due_in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_assets);

        shopId = getIntent().getStringExtra("shopid");

        findView();
        initData();
    }

    private void findView(){
        mTxt_total_assets = (TextView) findViewById(R.id.txt_remaining_sum);
        mTxt_enable_principal = (TextView) findViewById(R.id.txt_enable_principal);
        mTxt_bonus = (TextView) findViewById(R.id.txt_bonus);
        mTxt_due_in = (TextView) findViewById(R.id.txt_due_in);
    }

    private void initData(){
        String path = Constant.总资产 + "?shop_id=" + shopId + "&user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                HXShopTotalAssetsBean totalAsset = gson.fromJson(json, HXShopTotalAssetsBean.class);
                if(success(totalAsset)){
                    HXShopTotalAssetsBean.HXShopTotalAssetsResultBean shopResultBean = totalAsset.getResult();
                    // Only the total is formatted with thousands grouping; the other three amounts
                    // use the plain "0.00" pattern.
                    String pattern = ",##0.00";
                    mTxt_total_assets.setText(formatHundredths(shopResultBean.getStake_money(),pattern));
                    mTxt_enable_principal.setText(formatHundredths(shopResultBean.getStake_profit(),"0.00"));
                    mTxt_bonus.setText(formatHundredths(shopResultBean.getStake_bonus(),"0.00"));
                    mTxt_due_in.setText(formatHundredths(shopResultBean.getFrozen(),"0.00"));
                }else{
                    ToastUtil.showToast(context,totalAsset.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Treats the string as a count of hundredths: "123456" becomes BigDecimal 123456,
     * movePointLeft(2) gives 1234.56, ",##0.00" prints "1,234.56" and "0.00" prints "1234.56".
     * Surrounding spaces are trimmed first; text that is not a number makes the BigDecimal
     * constructor throw.
     */
    private static String formatHundredths(String hundredths, String pattern){
        return new DecimalFormat(pattern).format(new BigDecimal(hundredths.trim()).movePointLeft(2));
    }

    /**
     * Launches HelpDetailActivity with a fixed help URL on the API host plus a title and a content
     * text as extras.
     */
    public void helpAction(View v){
        Intent i = new Intent(context,HelpDetailActivity.class);
        i.putExtra("url",Constant.BASE_HOST + "/api/User/details?id=36");
        i.putExtra("title","总资产帮助");
        i.putExtra("content","总资产帮助指南");
        startActivity(i);
    }

}
