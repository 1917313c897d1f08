/*
 * Shows one row per bonus share entry: the holder's name, the percent text exactly as received,
 * and the bonus amount converted from cents to yuan with thousands grouping.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXBonusDetailListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描述：          分红权
 */

public class HxParticipationDetailAdapter extends BaseQuickAdapter<HXBonusDetailListBean.HXBonusDetailBean,BaseViewHolder>{

    public HxParticipationDetailAdapter(List<HXBonusDetailListBean.HXBonusDetailBean> data) {
        super(R.layout.adapter_participation_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXBonusDetailListBean.HXBonusDetailBean item) {
        // The bonus arrives as a string in cents, so "1234567" becomes 12345.67 and shows as
        // "12,345.67元"; a non-numeric value makes Double.valueOf throw NumberFormatException.
        double bonus_money = Double.valueOf(item.getP_bonus())/100.0d;
        helper.setText(R.id.txt_shareholder_name,item.getP_name());
        helper.setText(R.id.txt_bonus_percent, item.getP_percent());
        helper.setText(R.id.txt_bonus_money, new DecimalFormat(",##0.00").format(bonus_money)+"元");
    }

}
