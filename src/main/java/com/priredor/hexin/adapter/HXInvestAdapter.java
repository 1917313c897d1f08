/*
 * Lists investment records, showing each record's bid name, repayment-due time and amount,
 * converting the amount from integer hundredths to a two-decimal string.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXInvestListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 投资列表 Adapter
 */
public class HXInvestAdapter extends BaseQuickAdapter<HXInvestListBean.HXInverstResultBean.HXInvestBean, BaseViewHolder> {

    public HXInvestAdapter(List<HXInvestListBean.HXInverstResultBean.HXInvestBean> data) {
        super(R.layout.adapter_hx_invest_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXInvestListBean.HXInverstResultBean.HXInvestBean item) {
        // The money string must be integer text counting hundredths. Dividing by 100d keeps the
        // division floating-point, so "12345" gives 123.45; integer division would drop the .45.
        double money = Integer.valueOf(item.getMoney()) / 100d;
        helper.setText(R.id.txt_bid_name, item.getBid_name());
        helper.setText(R.id.txt_time, item.getTs_repay_due());
        // The pattern always prints two decimals, so "12300" becomes 123.0 and is shown as
        // "123.00".
        helper.setText(R.id.txt_money, new DecimalFormat("0.00").format(money));
    }
}
