/*
 * Lists recharge records with the recharge amount, a second amount and the time. Both amounts
 * arrive in cents and are shown in yuan with thousands grouping.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.RecordListRechatges;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描述：          全部充值记录adapter
 */

public class RecordRechargeAdapterRV extends BaseQuickAdapter<RecordListRechatges.RecordRechatges,BaseViewHolder>{

    public RecordRechargeAdapterRV(List<RecordListRechatges.RecordRechatges> data) {
        super(R.layout.item_record_recharge_rv,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordListRechatges.RecordRechatges item) {
        String rechargeMoneyStr = item.getRechargeMoney();
        // A null or empty value falls back to a plain "0元"; otherwise "1234500" becomes
        // "12,345.00元" after the label.
        if (rechargeMoneyStr!=null&&!rechargeMoneyStr.equals("")){
            double money = Double.valueOf(rechargeMoneyStr) / 100.0d;
            helper.setText(R.id.item_record_recharge_1,"充值:" +
                    "\b"+new DecimalFormat(",##0.00").format(money)+"元");
        }else {
            helper.setText(R.id.item_record_recharge_1,"0元");
        }

        String moneyStr = item.getMoney();
        // The same rule applies to the second amount, which has no label, so "99" becomes "0.99元".
        if (moneyStr!=null&&!moneyStr.equals("")){
            double money = Double.valueOf(moneyStr) / 100.0d;
            helper.setText(R.id.item_record_recharge_2, new DecimalFormat(",##0.00").format(money)+"元");
        }else {
            helper.setText(R.id.item_record_recharge_2,"0元");
        }
        helper.setText(R.id.item_record_recharge_3,item.getRechargeTime());
    }
}
