/*
 * Renders each withdrawal record as a colored status label, the amount converted from cents to
 * yuan, and the submit time. The state code string picks the label, and any code not listed counts
 * as a failure.
 */
package com.priredor.hexin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXWithdrawalRecordListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描述：          取款记录
 */

public class HxWithdrawalRecordAdapter extends BaseQuickAdapter<HXWithdrawalRecordListBean.HXWithdrawalRecordResultBean.HXWithdrawalRecordBean,BaseViewHolder>{
    public HxWithdrawalRecordAdapter(List<HXWithdrawalRecordListBean.HXWithdrawalRecordResultBean.HXWithdrawalRecordBean> data) {
        super(R.layout.adapter_withdrawal_record_item, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, HXWithdrawalRecordListBean.HXWithdrawalRecordResultBean.HXWithdrawalRecordBean item) {

        // Text and color are both set in every branch, so a recycled row never keeps an earlier
        // record's look.
        TextView mTxt_withdrawal_status = helper.getView(R.id.txt_withdrawal);
        String state = item.getState();
        // Codes "4" and "8" both mean in progress, "10" succeeded and "14" was revoked; every
        // other code, unknown ones included, falls through to the failure label.
        if (state.equals("4") || state.equals("8")) {
            mTxt_withdrawal_status.setText("取款中");
            mTxt_withdrawal_status.setTextColor(mContext.getResources().getColor(R.color.top_color));
        }else  if(item.getState().equals("10")){
            mTxt_withdrawal_status.setText("取款成功");
            mTxt_withdrawal_status.setTextColor(mContext.getResources().getColor(R.color.holo_blue_bright));
        }else  if(item.getState().equals("14")){
            mTxt_withdrawal_status.setText("撤销成功");
            mTxt_withdrawal_status.setTextColor(mContext.getResources().getColor(R.color.black_txt));
        }else {
            mTxt_withdrawal_status.setText("取款失败");
            mTxt_withdrawal_status.setTextColor(mContext.getResources().getColor(R.color.holo_green_light));
        }
        // The cash amount is in cents, so "250000" shows as "取款：2500.00元".
        double money = Double.valueOf(item.getCash_money())/100.0d;
        helper.setText(R.id.txt_withdrawal_money,"取款："+ new DecimalFormat("0.00").format(money)+"元");
        // The record carries no balance, so the balance line stays hidden.
        helper.getView(R.id.txt_withdrawal_money_balance).setVisibility(android.view.View.GONE);
        helper.setText(R.id.txt_withdrawal_time,item.getTs_submit());
    }

}
