package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXBonusRecordListBean;

import java.util.List;

/**
 * 描述：          分红权记录
 */

public class HxParticipationRecordAdapter extends BaseQuickAdapter<HXBonusRecordListBean.HXBonusRecordResultBean.HXBonusRecordBean,BaseViewHolder>{
    public HxParticipationRecordAdapter(List<HXBonusRecordListBean.HXBonusRecordResultBean.HXBonusRecordBean> data) {
        super(R.layout.adapter_participation_record_item, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, HXBonusRecordListBean.HXBonusRecordResultBean.HXBonusRecordBean item) {
        // money is in cents and must parse as a number. "150" becomes 1.5 and shows as "分红：1.50元".
        // The "0.00" pattern adds no thousands separator.
        float money = Float.valueOf(item.getMoney())/100.0f;
        helper.setText(R.id.txt_bonus_money,"分红："+ Utils.floatToStr(money,"0.00")+"元");
        helper.setText(R.id.txt_bonus_time,item.getTs());
    }

}
