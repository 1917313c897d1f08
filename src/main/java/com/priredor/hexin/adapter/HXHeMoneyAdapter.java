/*
 * Shows a list of plain strings, one per row, by writing each string into the single text view of
 * the rule-item layout.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;

import java.util.List;

public class HXHeMoneyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HXHeMoneyAdapter(List<String> data) {
        super(R.layout.adapter_hx_hemoney_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.txt_rule_item, item);
    }
}
