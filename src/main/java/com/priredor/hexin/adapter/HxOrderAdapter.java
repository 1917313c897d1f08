package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.ShopUserOrderEntity;

import java.util.List;

/**
 * Order list. Amounts are shown in yuan with two decimals.
 */
public class HxOrderAdapter extends BaseQuickAdapter<ShopUserOrderEntity.ShopUserOrderList,BaseViewHolder> {

    public HxOrderAdapter(List<ShopUserOrderEntity.ShopUserOrderList> data) {
        super(R.layout.adapter_order_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopUserOrderEntity.ShopUserOrderList item) {
        helper.setText(R.id.tv_shop_user_order_1,item.getTs_submit());
        helper.setText(R.id.tv_shop_user_order_2,item.getG_name());
        // Throws NumberFormatException if the amount is not numeric.
        int num = Integer.valueOf(item.getG_amount());
        // amounts arrive in cents
        float price = Float.valueOf(item.getG_price())/100f;
        float allocation = Float.valueOf(item.getStake_allocation())/100f;
        float g_cost = Float.valueOf(item.getG_cost())/100f;
        helper.setText(R.id.tv_shop_user_order_7,"¥"+ Utils.floatToStr(price, ",##0.00"));
        helper.setText(R.id.tv_shop_user_order_9,"¥"+Utils.floatToStr(g_cost, ",##0.00"));
        helper.setText(R.id.tv_shop_user_order_11,"¥"+Utils.floatToStr(allocation, ",##0.00"));
        // Unit price is the total divided by quantity. Example: 2500 cents and 5 items gives 25.00
        // / 5 = 5.00.
        helper.setText(R.id.tv_shop_user_order_4,"¥"+Utils.floatToStr(price/num, ",##0.00"));
        helper.setText(R.id.tv_shop_user_order_6,"x"+num);
    }
}
