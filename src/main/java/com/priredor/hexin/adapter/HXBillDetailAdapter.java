/*
 * Binds a bill detail list that mixes three row kinds, chosen by each entity's item type. Type 1
 * shows a key and value pair from the wrapped detail bean. Type 2 is a divider layout with nothing
 * to fill. Type 3 reuses the bill row layout and hides its time field.
 */
package com.priredor.hexin.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXBillDetailEntity;
import com.priredor.hexin.bean.HXBillDetailListBean;

import java.util.List;

public class HXBillDetailAdapter extends BaseMultiItemQuickAdapter<HXBillDetailEntity, BaseViewHolder> {

    public HXBillDetailAdapter(List<HXBillDetailEntity> data) {
        super(data);
        // These numbers must match what HXBillDetailEntity.getItemType returns for each row.
        addItemType(1, R.layout.adapter_hexin_bil_detail_item);
        addItemType(2, R.layout.adapter_hexin_bil_detail_div_item);
        addItemType(3, R.layout.adapter_hexin_bill_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXBillDetailEntity item) {
        if (item.getItemType() == 1) {
            // A type-1 entity must wrap an HXBillDetailBean, or this cast throws
            // ClassCastException.
            HXBillDetailListBean.HXBillDetailBean detailBean = (HXBillDetailListBean.HXBillDetailBean) item.getObject();
            helper.setText(R.id.txt_bill_key, detailBean.getKey());
            helper.setText(R.id.txt_bill_value, detailBean.getValue());
        } else if (item.getItemType() == 2) {
            // divider rows need no binding
        } else if (item.getItemType() == 3) {
            item.getObject();
            TextView mTxt_bill_money = (TextView) helper.getView(R.id.txt_bill_money);

            // The base holder's setVisible(false) makes the view invisible, so it still keeps its
            // space in the row.
            helper.setVisible(R.id.txt_bill_time, false);
        }
    }
}
