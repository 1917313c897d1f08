/*
 * Binds a list of strings to rows of adapter_hx_online_card_certificate_item, writing each string
 * into txt_certificate_name; BaseQuickAdapter supplies the view holders and row count.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;

import java.util.List;

/**
 * One row per certificate name on the online card's certificate list.
 */
public class HXOnlineCardCertificateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HXOnlineCardCertificateAdapter(List<String> data) {
        super(R.layout.adapter_hx_online_card_certificate_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.txt_certificate_name, item);
    }
}
