/*
 * Binds bill rows with name, time and a signed amount in 元. The amount is the parsed money value
 * divided by 100. Rows whose io is "0" get a plus sign and top_color; every other value gets a
 * minus sign and black text.
 */
package com.priredor.hexin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXBillListBean;

import java.util.List;

public class HXBillAdapter extends BaseQuickAdapter<HXBillListBean.HXBillResultBean.HXBillBean, BaseViewHolder> {
    public HXBillAdapter(List<HXBillListBean.HXBillResultBean.HXBillBean> data) {
        super(R.layout.adapter_hexin_bill_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXBillListBean.HXBillResultBean.HXBillBean item) {
        // Example: "12345" becomes 123.45, shown as "+123.45元" or "-123.45元". A non-numeric value
        // throws NumberFormatException while binding.
        float money = Float.valueOf(item.getMoney()) / 100;
        TextView mTxt_bill_money = (TextView) helper.getView(R.id.txt_bill_money);
        // Comparing on getIo() throws if it is null, so every bill needs an io value.
        if (item.getIo().equals("0")) {
            mTxt_bill_money.setTextColor(mContext.getResources().getColor(R.color.top_color));
            mTxt_bill_money.setText("+" + Utils.floatToStr(money, "0.00") + "元");
        } else {
            mTxt_bill_money.setTextColor(mContext.getResources().getColor(R.color.black_txt));
            mTxt_bill_money.setText("-" + Utils.floatToStr(money, "0.00") + "元");
        }
        helper.setText(R.id.txt_bill_name, item.getReason_name());
        helper.setText(R.id.txt_bill_time, item.getTs());
    }
}
