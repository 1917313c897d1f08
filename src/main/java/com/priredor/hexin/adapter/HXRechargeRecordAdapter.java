/*
 * Lists recharge records. Each row shows the amount, the add time and a payment-status text and
 * colour derived from alipay_status.
 */
package com.priredor.hexin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXRechargeRecordListBean;

import java.util.List;

public class HXRechargeRecordAdapter extends BaseQuickAdapter<HXRechargeRecordListBean.HXRechargeRecordResultBean.HXRechargeRecordBean, BaseViewHolder> {


    public HXRechargeRecordAdapter(List<HXRechargeRecordListBean.HXRechargeRecordResultBean.HXRechargeRecordBean> data) {
        super(R.layout.adapter_hx_rechargerecord_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXRechargeRecordListBean.HXRechargeRecordResultBean.HXRechargeRecordBean item) {
        // The money value is shown as given, with no conversion, followed by "元".
        helper.setText(R.id.txt_recharge_money, "在线充值：" + item.getMoney() + "元");
        helper.setText(R.id.txt_recharge_time, item.getAdd_time());

        TextView mTxt_recharge_status = (TextView) helper.getView(R.id.txt_recharge_status);

        // Status 2 means paid successfully. Status 1 means payment failed. Any other value shows
        // as paid but recharge failed. Every branch sets both the text and the colour so recycled
        // rows are reset.
        if (item.getAlipay_status() == 2) {
            mTxt_recharge_status.setText("支付成功");
            mTxt_recharge_status.setTextColor(mContext.getResources().getColor(R.color.top_bar_normal_bg));
        } else if (item.getAlipay_status() == 1) {
            mTxt_recharge_status.setText("支付失败");
            mTxt_recharge_status.setTextColor(mContext.getResources().getColor(R.color.holo_green_light));
        } else {
            mTxt_recharge_status.setText("支付成功,充值失败");
            mTxt_recharge_status.setTextColor(mContext.getResources().getColor(R.color.holo_green_light));
        }


    }
}
