/*
 * Binds shop order rows: submit time, goods name, total price, cost, stake allocation, quantity
 * and a derived unit price. The money fields are converted from cents and formatted.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.ShopUserOrderEntity;

import java.text.DecimalFormat;
import java.util.List;

public class HxOrderAdapter extends BaseQuickAdapter<ShopUserOrderEntity.ShopUserOrderList,BaseViewHolder> {

    public HxOrderAdapter(List<ShopUserOrderEntity.ShopUserOrderList> data) {
        super(R.layout.adapter_order_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopUserOrderEntity.ShopUserOrderList item) {
        helper.setText(R.id.tv_shop_user_order_1,item.getTs_submit());
        helper.setText(R.id.tv_shop_user_order_2,item.getG_name());
        // Quantity and money strings are parsed directly, so a non-numeric value throws
        // NumberFormatException, and a quantity of 0 makes price/num Infinity.
        int num = Integer.valueOf(item.getG_amount());
        // amounts arrive in cents
        double price = Double.valueOf(item.getG_price())/100d;
        double allocation = Double.valueOf(item.getStake_allocation())/100d;
        double g_cost = Double.valueOf(item.getG_cost())/100d;
        // The pattern groups thousands and keeps two decimals; for example, 123456 cents becomes
        // 1234.56 and is shown as "¥1,234.56".
        helper.setText(R.id.tv_shop_user_order_7,"¥"+ new DecimalFormat(",##0.00").format(price));
        helper.setText(R.id.tv_shop_user_order_9,"¥"+new DecimalFormat(",##0.00").format(g_cost));
        helper.setText(R.id.tv_shop_user_order_11,"¥"+new DecimalFormat(",##0.00").format(allocation));
        // The unit price is the total divided by the quantity; for example, 2000 cents for 4 items
        // gives 20.00 / 4, shown as "¥5.00".
        helper.setText(R.id.tv_shop_user_order_4,"¥"+new DecimalFormat(",##0.00").format(price/num));
        helper.setText(R.id.tv_shop_user_order_6,"x"+num);
    }
}
