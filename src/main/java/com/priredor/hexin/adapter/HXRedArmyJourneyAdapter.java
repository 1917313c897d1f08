/*
 * Binds each journey result bean to one row, showing the command text, a formatted time, and a
 * status label, icon and text color chosen from the comd_over flag. BaseQuickAdapter calls convert
 * for each row it binds, and rows are reused, so both branches set the same three views.
 */
package com.priredor.hexin.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXRedArmyJourneyBean;

import java.util.List;

public class HXRedArmyJourneyAdapter extends BaseQuickAdapter<HXRedArmyJourneyBean.HXRedArmyJournerResultBean,BaseViewHolder> {

    public HXRedArmyJourneyAdapter(List<HXRedArmyJourneyBean.HXRedArmyJournerResultBean> data) {
        super(R.layout.item_hx_red_army_process, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXRedArmyJourneyBean.HXRedArmyJournerResultBean item) {
        helper.setText(R.id.tv_item_hx_red_army_1, item.getComd_txt());
        String comd_time=Utils.getEndDayStr1(item.getComd_time());

        helper.setText(R.id.tv_item_hx_red_army_2,comd_time);
        // Only the exact string "0" counts as in progress; any other value, such as "1" or "",
        // takes the ended branch. Because both branches set label, icon and color, a reused row
        // never keeps the other state's look.
        if (item.getComd_over().equals("0")){
           helper.setText(R.id.tv_item_hx_red_army_3,"进行中");
            helper.setImageResource(R.id.iv_item_hx_red_army_1,R.drawable.icon_process);
            helper.setTextColor(R.id.tv_item_hx_red_army_1, Color.parseColor("#444444"));
        }else {
            helper.setText(R.id.tv_item_hx_red_army_3,"已结束");
            helper.setImageResource(R.id.iv_item_hx_red_army_1,R.drawable.icon_red_process);
            helper.setTextColor(R.id.tv_item_hx_red_army_1, Color.parseColor("#898989"));
        }

    }
}
