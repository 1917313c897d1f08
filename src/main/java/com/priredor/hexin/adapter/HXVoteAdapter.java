/*
 * Binds vote entries into list rows with the name, the status text and a two-line start/end time
 * block. The status string also picks the status icon and the select button's background. Taps on
 * the select button are registered as child clicks, so the screen that owns the adapter handles
 * them through the library's child-click listener.
 */
package com.priredor.hexin.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HxVoteEntityList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HXVoteAdapter extends BaseQuickAdapter<HxVoteEntityList.HxVoteEntityContent,BaseViewHolder>{

    private final Drawable drawable3;
    private final Drawable drawable1;
    private final Drawable drawable2;

    public HXVoteAdapter(List<HxVoteEntityList.HxVoteEntityContent> data,Context context) {
        super(R.layout.item_hx_vote_content, data);

        // The three backgrounds are loaded once here; each row gets its own copy made from them on
        // bind.
        drawable1 = context.getResources().getDrawable(R.drawable.hx_vote_btn_1);
        drawable2 = context.getResources().getDrawable(R.drawable.hx_vote_btn_2);
        drawable3 = context.getResources().getDrawable(R.drawable.hx_vote_btn_3);
    }

    @Override
    protected void convert(BaseViewHolder helper, HxVoteEntityList.HxVoteEntityContent item) {

        helper.addOnClickListener(R.id.btn_item_vote_select);
        helper.setText(R.id.tv_item_vote_title,item.getPl_name());
        String status = item.getStatus();
        helper.setText(R.id.tv_item_vote_status,status);
        helper.setText(R.id.tv_item_vote_time,"开始时间:"+initTime(item.getZwx_time())+"\n结束时间:"+initTime(item.getZwe_time()));

        TextView btn_item_vote_select = helper.getView(R.id.btn_item_vote_select);
        // Only the exact strings 已结束 and 即将开始 are matched; any other status, including an empty
        // one, falls through to the in-progress icon and the first background. The status is
        // expected non-null because equals is called on it.
        if(status.equals("已结束")){
            helper.setImageResource(R.id.iv_item_vote_status,R.drawable.election_end_icon);
            // newDrawable gives this button a separate Drawable that shares the loaded state,
            // because a single Drawable instance keeps one callback view and should not be the
            // background of several buttons.
            btn_item_vote_select.setBackground(drawable3.getConstantState().newDrawable());
        }else if(status.equals("即将开始")){
            helper.setImageResource(R.id.iv_item_vote_status,R.drawable.election_soon_icon);
            btn_item_vote_select.setBackground(drawable2.getConstantState().newDrawable());
        }else{
            helper.setImageResource(R.id.iv_item_vote_status,R.drawable.election_being_icon);
            btn_item_vote_select.setBackground(drawable1.getConstantState().newDrawable());
        }

    }

    // time is in seconds
    private String initTime(long time){
        // The multiplication is done on a long, so converting seconds to milliseconds cannot
        // overflow an int; for example, 90 becomes 90,000 ms.
        Date mDate = new Date(time*1000);
        // A new formatter is created on each call and uses the device's default time zone and
        // locale, so no SimpleDateFormat, which is not thread-safe, is shared.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        return mSimpleDateFormat.format(mDate);
    }
}
