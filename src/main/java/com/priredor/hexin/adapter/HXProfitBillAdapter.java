/*
 * Lists profit bill entries. Each entry gets a direction title and a signed, coloured amount in
 * yuan converted from an integer money string, plus its time string as given.
 */
package com.priredor.hexin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXProfitListBean;

import java.util.List;

public class HXProfitBillAdapter extends BaseQuickAdapter<HXProfitListBean.HXProfitBeanResult.HXProfitBean, BaseViewHolder> {

    public HXProfitBillAdapter(List<HXProfitListBean.HXProfitBeanResult.HXProfitBean> data) {
        super(R.layout.adapter_hx_profit_bill_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXProfitListBean.HXProfitBeanResult.HXProfitBean item) {
        TextView mTxt_title = helper.getView(R.id.txt_title);
        TextView mTxt_money_amount = helper.getView(R.id.txt_money_amount);

        // The money string must hold an integer (cents), or parsing throws; "1999" shows as "+ 19.99".
        int money = Integer.valueOf(item.getMoney());
        // Only "0" counts as incoming: "转入", a plus sign and red text. Any other io value shows as
        // outgoing: "转出", a minus sign and green text.
        if(item.getIo().equals("0")){
            mTxt_title.setText("转入");
            mTxt_money_amount.setText("+ "+Utils.floatToStr(money/100f));
            mTxt_money_amount.setTextColor(mContext.getResources().getColor(R.color.holo_red_light));
        }else{
            mTxt_title.setText("转出");
            mTxt_money_amount.setText("- "+Utils.floatToStr(money/100f));
            mTxt_money_amount.setTextColor(mContext.getResources().getColor(R.color.holo_green_light));
        }

        // The timestamp string is shown unchanged.
        helper.setText(R.id.txt_time, item.getTs());
    }
}
