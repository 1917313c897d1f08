/*
 * Lists bonus payouts, one row each, with the amount converted from cents to yuan at two decimals
 * and the time string shown unchanged.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXBonusRecordListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描述：          分红权记录
 */

public class HxParticipationRecordAdapter extends BaseQuickAdapter<HXBonusRecordListBean.HXBonusRecordResultBean.HXBonusRecordBean,BaseViewHolder>{
    public HxParticipationRecordAdapter(List<HXBonusRecordListBean.HXBonusRecordResultBean.HXBonusRecordBean> data) {
        super(R.layout.adapter_participation_record_item, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, HXBonusRecordListBean.HXBonusRecordResultBean.HXBonusRecordBean item) {
        // The amount is in cents and the pattern has no grouping, so "123456" gives "分红：1234.56元"
        // and "5" gives "分红：0.05元".
        double money = Double.valueOf(item.getMoney())/100.0d;
        helper.setText(R.id.txt_bonus_money,"分红："+ new DecimalFormat("0.00").format(money)+"元");
        helper.setText(R.id.txt_bonus_time,item.getTs());
    }

}
