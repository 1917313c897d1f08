/*
 * Binds transaction records to rows of name, time and money text, each shown exactly as the record
 * holds it.
 */
package com.priredor.hexin.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.RecordTransactions;

import java.util.List;

/**
 * 描述：          交易adapter
 */

public class RecordTransactionAdapterRV extends BaseQuickAdapter<RecordTransactions.RecordTransactionList,BaseViewHolder>{

    private final  RequestOptions mRequestOptions = new RequestOptions();

    public RecordTransactionAdapterRV(List<RecordTransactions.RecordTransactionList> data) {
        super(R.layout.item_record_transaction_rv,data);
        mRequestOptions.transform(new GlideRoundTransform(mContext,0));
    }


    @Override
    protected void convert(BaseViewHolder helper, RecordTransactions.RecordTransactionList item) {
        // Every field is overwritten on each bind, so a recycled row keeps nothing from its
        // previous item.
        helper.setText(R.id.tv_record_transaction_1,item.getName());
        helper.setText(R.id.tv_record_transaction_2,item.getTime());
        // The money string is displayed as received, not divided by 100 as in the recharge and
        // withdrawal adapters.
        helper.setText(R.id.tv_record_transaction_3,item.getMoney());
    }
}
