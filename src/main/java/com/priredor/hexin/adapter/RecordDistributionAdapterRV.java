/*
 * Binds distribution records to rows of four text fields (name, amount, time and status), each
 * shown exactly as the record holds it.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.RecordDistributions;

import java.util.List;

/**
 * 描述：          分红adapter
 */

public class RecordDistributionAdapterRV extends BaseQuickAdapter<RecordDistributions.RecordDistributionsList,BaseViewHolder>{

    public RecordDistributionAdapterRV(List<RecordDistributions.RecordDistributionsList> data) {
        super(R.layout.item_record_distribution_rv,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordDistributions.RecordDistributionsList item) {
        // All four fields are overwritten on every bind, so recycled rows need no reset.
        helper.setText(R.id.item_record_distribution_1,item.getDistributionName());
        // Unlike the cents-based adapters, this amount is not divided or formatted here.
        helper.setText(R.id.item_record_distribution_2,item.getDistributionMoney());
        helper.setText(R.id.item_record_distribution_3,item.getDistributionTime());
        helper.setText(R.id.item_record_distribution_4,item.getDistributionStatus());
    }
}
