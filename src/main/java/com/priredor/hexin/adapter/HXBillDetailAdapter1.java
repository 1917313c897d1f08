/*
 * Binds a flat list of bill detail key and value pairs. It uses the same row layout as the type-1
 * rows of the mixed detail adapter.
 */
package com.priredor.hexin.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXBillDetailListBean;

import java.util.List;

public class  HXBillDetailAdapter1 extends BaseQuickAdapter<HXBillDetailListBean.HXBillDetailBean, BaseViewHolder> {

    /**
     * A null list is accepted; the base adapter then starts with an empty list.
     */
    public HXBillDetailAdapter1(@Nullable List<HXBillDetailListBean.HXBillDetailBean> data) {
        super(R.layout.adapter_hexin_bil_detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXBillDetailListBean.HXBillDetailBean item) {
        helper.setText(R.id.txt_bill_key, item.getKey());
        helper.setText(R.id.txt_bill_value, item.getValue());
    }
}
