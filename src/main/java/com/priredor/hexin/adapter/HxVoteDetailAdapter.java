/*
 * Binds vote candidates to rows showing the name, a masked number, the slogan, the avatar and two
 * vote counts, which are shortened to 万 from five digits up. The status string passed to the
 * constructor is fixed for the adapter's life and decides, for every row, which count views and
 * logo are visible. Each item's s_flag separately decides whether a gray overlay covers the vote
 * view.
 */
package com.priredor.hexin.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.VoteDetailListBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描述：          选人详情adapter
 */

public class HxVoteDetailAdapter extends BaseQuickAdapter<VoteDetailListBean.VoteListBean, BaseViewHolder> {


    /**
     * Glide options shared by all rows, giving the avatar a placeholder while it loads.
     */
    private RequestOptions options;
    /**
     * Compared in convert against "正在选举" and "已结束"; any other value hides both counts and the
     * logo.
     */
    private String voteStatus;

    public HxVoteDetailAdapter(List<VoteDetailListBean.VoteListBean> data, String status) {
        super(R.layout.item_vote_voter,data);
        voteStatus = status;
        if (options == null) {
            options = new RequestOptions();
            options.placeholder(R.drawable.default_small);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, VoteDetailListBean.VoteListBean item) {
        String s_flag = item.getS_flag();
        TextView v_item_vote_vote = helper.getView(R.id.v_item_vote_vote);

        Log.i("------", "convert: "+s_flag);
        // Rows are recycled, so both branches set a color: flag "3" lays translucent black over
        // the vote view, and every other flag makes it transparent again.
        if (s_flag.equals("3")){
            Log.i("---------", "失败");
            v_item_vote_vote.setBackgroundColor(Color.parseColor("#55000000"));
        }else {
            v_item_vote_vote.setBackgroundColor(Color.parseColor("#00000000"));
        }


        // While running, all three views show; once ended, only the logo is hidden; any other
        // status hides all three.
        if (voteStatus.equals("正在选举")){
            helper.setVisible(R.id.tv_poll,true);
            helper.setVisible(R.id.iv_votelogo,true);
            helper.setVisible(R.id.tv_cadre,true);
            helper.setVisible(R.id.tv_poll,true);
            helper.setVisible(R.id.iv_votelogo,true);
            helper.setVisible(R.id.tv_cadre,true);
        }else if (voteStatus.equals("已结束")){
            helper.setVisible(R.id.tv_poll,true);
            helper.setVisible(R.id.iv_votelogo,false);
            helper.setVisible(R.id.tv_cadre,true);
        }else {
            helper.setVisible(R.id.tv_poll,false);
            helper.setVisible(R.id.iv_votelogo,false);
            helper.setVisible(R.id.tv_cadre,false);
        }

        //名字
        helper.setText(R.id.tv_vote_name, "姓名:"+item.getVote_name());

        String phone = item.getVote_phone();
        //核信号，中间四位打码
        helper.setText(R.id.tv_vote_number,"");
        if (phone!=null){
            // Masks characters 3 to 6, so "13812345678" becomes "138****5678". A null number, or
            // one of 7 characters or fewer, leaves this text empty.
            if (phone.length() > 7){
                String warp = "****";
                phone = phone.substring(0, 3) + warp + phone.substring(7);
                helper.setText(R.id.tv_vote_number,"核信号:"+phone);
            }
        }

        //简介

        helper.setText(R.id.tv_vote_manifesto,item.getCa_slogan());

        //人民
        helper.setText(R.id.tv_poll,"人民\n"+initNumber(item.getCa_num()));


        //委员会
        helper.setText(R.id.tv_cadre,"委员会\n"+initNumber(item.getGb_qty()));

        //头像
        if (item.getVote_pic().equals("")){
            // An empty picture URL uses the bundled default avatar; any other value is loaded by
            // Glide with the placeholder options.
            helper.setImageResource(R.id.iv_vote,R.drawable.em_default_avatar);
        }else {
            Glide.with(mContext).load(item.getVote_pic()).apply(options).into((ImageView) helper.getView(R.id.iv_vote));
        }
    }

    /**
     * A count of five or more digits is divided by 10000 and formatted with one decimal, so
     * "12345" gives "1.2万票" and "150000" gives "15.0万票". Shorter values get "票" appended as they
     * are, e.g. "9999票", and an empty string gives "票".
     */
    private String initNumber(String number){
        if (!TextUtils.isEmpty(number)){
            DecimalFormat mDecimalFormat = new DecimalFormat("#.0");
            if (number.length()>=5){
                return  mDecimalFormat.format((Double.valueOf(number))/10000d)+"万票";
            }
        }
        return number+"票";
    }
}
