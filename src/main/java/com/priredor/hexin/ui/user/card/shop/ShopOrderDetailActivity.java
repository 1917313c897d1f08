/*
 * Shows one shop order's buyer and goods from the two serializable extras that
 * ShopOrderListFragment puts on its intent. onCreate reads both extras before initView. initView
 * fills in the buyer name and phone, makes a tap on the phone number start a call through
 * Utils.makeCall, and lists the goods in a vertical RecyclerView.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXShopOrderGoodsAdapter;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.ShopOrderBuyerBean;
import com.priredor.hexin.bean.ShopOrderGoodsBean;

import java.util.List;

/**
 * 功能：订单详情
 */
public class ShopOrderDetailActivity extends BaseActivity {

    private TextView mTxt_member;
    private TextView mTxt_member_phone;
    private ShopOrderBuyerBean mOrderBuyerBean;

    private List<ShopOrderGoodsBean> goodsBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hx_shop_order_detail);

        // The keys must match the ones ShopOrderListFragment uses, and the unchecked cast assumes
        // the goods extra is a List of ShopOrderGoodsBean.
        goodsBeanList = (List<ShopOrderGoodsBean>) getIntent().getSerializableExtra("ordergoods");
        mOrderBuyerBean = (ShopOrderBuyerBean) getIntent().getSerializableExtra("ordermember");

        initView();
    }

    private void initView() {
        mTxt_member = (TextView) findViewById(R.id.txt_member);
        mTxt_member_phone = (TextView) findViewById(R.id.txt_member_phone);

        // The buyer bean is used here without a check, so the ordermember extra has to be present
        // when this activity starts.
        mTxt_member.setText("买家："+mOrderBuyerBean.getMember_name());
        mTxt_member_phone.setText(mOrderBuyerBean.getMember_mobile());

        mTxt_member_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again from the bean when the tap happens, so it is the same
                // mobile the text view shows.
                Utils.makeCall(context,mOrderBuyerBean.getMember_mobile());
            }
        });

        HXShopOrderGoodsAdapter goodsAdapter = new HXShopOrderGoodsAdapter(goodsBeanList);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(goodsAdapter);

    }
}
