/*
 * Binds star-vote list entries into a quick-adapter list. Each row shows the name, a status label,
 * the begin and end times, a status icon and a select-button background. The status code picks the
 * label, icon and background: "1" and "2" have their own look, and any other value gets the ended
 * look. The three button drawables are read from the Context once, in the constructor, and each
 * row gets a new instance made from their constant state.
 */
package com.priredor.hexin.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXStarVoteListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HXStarVoteAdapter extends BaseQuickAdapter<HXStarVoteListBean.HXStarVoteResultBean.HXStarVoteBean, BaseViewHolder>{

    /**
     * Loaded once in the constructor; each row gets its own copy.
     */
    private final Drawable drawable1;
    private final Drawable drawable2;
    private final Drawable drawable3;

    public HXStarVoteAdapter(List<HXStarVoteListBean.HXStarVoteResultBean.HXStarVoteBean> data, Context context) {
        super(R.layout.adapter_hx_star_vote_item, data);
        this.drawable1 = context.getResources().getDrawable(R.drawable.hx_vote_btn_1);
        this.drawable2 = context.getResources().getDrawable(R.drawable.hx_vote_btn_2);
        this.drawable3 = context.getResources().getDrawable(R.drawable.hx_vote_btn_3);
    }


    @Override
    protected void convert(BaseViewHolder helper, HXStarVoteListBean.HXStarVoteResultBean.HXStarVoteBean item) {
        // Title, status and time are written straight from the bean; the status text is a
        // placeholder that every branch below replaces with a label.
        helper.setText(R.id.tv_item_vote_title, item.getName());
        String status = item.getCurrent_status();
        helper.setText(R.id.tv_item_vote_status, status);
        helper.setText(R.id.tv_item_vote_time, "开始时间："+item.getVote_begin_time() + "\n结束时间："+ item.getVote_end_time());
        TextView btn_item_vote_select = helper.getView(R.id.btn_item_vote_select);
        // The status must be non-null, since equals is called on it; "1" maps to the signup label
        // with drawable2 and "2" to the voting label with drawable1.
        if (status.equals("1")) {
            helper.setText(R.id.tv_item_vote_status,"报名中");
            helper.setImageResource(R.id.iv_item_vote_status,R.drawable.election_soon_icon);
            // newDrawable gives this button its own Drawable instance, so buttons in different
            // rows never share one object as their background.
            btn_item_vote_select.setBackground(drawable2.getConstantState().newDrawable());
        }else if (status.equals("2")) {
            helper.setText(R.id.tv_item_vote_status,"投票中");
            helper.setImageResource(R.id.iv_item_vote_status,R.drawable.election_being_icon);
            btn_item_vote_select.setBackground(drawable1.getConstantState().newDrawable());
        }else {
            helper.setText(R.id.tv_item_vote_status,"已结束");
            helper.setImageResource(R.id.iv_item_vote_status,R.drawable.election_end_icon);
            btn_item_vote_select.setBackground(drawable3.getConstantState().newDrawable());
        }
    }

    /**
     * Takes seconds since the epoch and multiplies them by 1000 because Date takes milliseconds;
     * for example, 1 becomes 1000 ms. The pattern writes year, month and day with Chinese unit
     * characters, then 24-hour time, in the device's default time zone.
     */
    private String initTime(long time) {
        Date mDate = new Date(time * 1000);
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
        return mSimpleDateFormat.format(mDate);
    }
}
