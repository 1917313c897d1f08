/*
 * Lets the user choose which referral list to open: each of two buttons starts RecommendActivity
 * with a title and a recommendid extra, 2 for merchants and 1 for users.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

public class RecommendCateActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_recommend_cate);
        initView();
    }

    private void initView() {
        findViewById(R.id.lay_rela_btn_user_tuijian).setOnClickListener(this);
        findViewById(R.id.lay_rela_btn_shop_tuijian).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent serves both buttons; a click from any other view builds the intent but starts
        // nothing.
        Intent intent = new Intent(context, RecommendActivity.class);
        switch (v.getId()) {
            case R.id.lay_rela_btn_shop_tuijian:
                intent.putExtra("titlename", "推荐的商户");
                intent.putExtra("recommendid", 2);
                startActivity(intent);
                break;
            case R.id.lay_rela_btn_user_tuijian:
                intent.putExtra("titlename", "推荐的用户");
                intent.putExtra("recommendid", 1);
                startActivity(intent);
                break;
        }
    }
}
