/*
 * Renders coin bill records: it colours and prefixes the amount by the record's isadd flag, then
 * fills in the record name and creation time as given.
 */
package com.priredor.hexin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXHeMoneyBillBean;

import java.util.List;

public class HXHeMoneyBillAdapter extends BaseQuickAdapter<HXHeMoneyBillBean, BaseViewHolder> {
    public HXHeMoneyBillAdapter(List<HXHeMoneyBillBean> data) {
        super(R.layout.adapter_hx_he_money_bill_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXHeMoneyBillBean item) {
        TextView mTxt_bill_money = helper.getView(R.id.txt_bill_money);
        // isadd selects the style. A value of 1 shows the amount in red with "+", and 0 shows it
        // in the black_txt_2light colour after a fixed label. Any other value, such as -1 or 2,
        // falls through to the green "-" branch.
        if (item.getIsadd() == 1) {
            mTxt_bill_money.setTextColor(mContext.getResources().getColor(R.color.holo_red_light));
            mTxt_bill_money.setText("+" + item.getHe_money());
        } else if (item.getIsadd() == 0) {
            mTxt_bill_money.setTextColor(mContext.getResources().getColor(R.color.black_txt_2light));
            mTxt_bill_money.setText("冻结 " + item.getHe_money());
        } else {
            mTxt_bill_money.setTextColor(mContext.getResources().getColor(R.color.holo_green_light));
            mTxt_bill_money.setText("-" + item.getHe_money());
        }
        helper.setText(R.id.txt_bill_name, item.getHe_name());
        // The creation time string is shown unformatted.
        helper.setText(R.id.txt_bill_time, item.getCreatetime());
    }
}
