/*
 * Shows shareholder rows with a name, a percentage string as given, and a bonus amount. The raw
 * money string is parsed as a float, divided by 100, and formatted with grouping and two decimals.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXShareholderListBean;

import java.util.List;

public class HXShareholderAdapter extends BaseQuickAdapter<HXShareholderListBean.HXShareholderResultBean.HXShareholderBean,BaseViewHolder> {
    public HXShareholderAdapter(List<HXShareholderListBean.HXShareholderResultBean.HXShareholderBean> data) {
        super(R.layout.adapter_hx_bonus_shareholder_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXShareholderListBean.HXShareholderResultBean.HXShareholderBean item) {
        // For example, "123456" becomes 1234.56, which the ",##0.00" pattern shows as "1,234.56元".
        // A non-numeric string makes Float.valueOf throw NumberFormatException.
        float money=Float.valueOf(item.getMeony())/100;
        helper.setText(R.id.txt_shareholder_name,item.getP_name());
        helper.setText(R.id.txt_share,item.getP_percent());
        helper.setText(R.id.txt_bonus_money, Utils.floatToStr(money,",##0.00")+"元");
    }
}
