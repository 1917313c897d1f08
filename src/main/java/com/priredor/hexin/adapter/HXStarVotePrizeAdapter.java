/*
 * Binds prize entries into rows that show a ranking label with its count, the prize name and a
 * Glide-loaded image. The image is sized as a square half the width passed to the constructor.
 */
package com.priredor.hexin.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXStarVoteIntroBean;

import java.util.List;

public class HXStarVotePrizeAdapter extends BaseQuickAdapter<HXStarVoteIntroBean.HXStarVoteIntroResultBean.HXStarVotePrizeBean, BaseViewHolder> {
    /**
     * Width supplied by the caller; half of it is used for both sides of the prize image.
     */
    private int mWidth;

    public HXStarVotePrizeAdapter(List<HXStarVoteIntroBean.HXStarVoteIntroResultBean.HXStarVotePrizeBean> data, int w) {
        super(R.layout.adapter_hx_star_vote_intro_prize_item, data);
        this.mWidth = w;

    }

    @Override
    protected void convert(BaseViewHolder helper, HXStarVoteIntroBean.HXStarVoteIntroResultBean.HXStarVotePrizeBean item) {
        // Joins the reward name, a space, the count and "名"; for example, a name and a count of 3
        // read "<name> 3名".
        helper.setText(R.id.txt_ranking_name, item.getReward_name() + " " + item.getReward_num() + "名");
        helper.setText(R.id.txt_prize_name, item.getPrize_name());
        ImageView mImgPrize = helper.getView(R.id.img_prize);
        // Integer division: a width of 1081 gives a 540 by 540 image. LinearLayout.LayoutParams
        // assumes the image's parent is a LinearLayout.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mWidth / 2, mWidth / 2);
        mImgPrize.setLayoutParams(mParams);
        Glide.with(mContext).load(item.getImage_url()).into(mImgPrize);
        
    }
}
