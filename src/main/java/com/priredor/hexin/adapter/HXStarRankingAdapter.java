package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXStarRankingListBean;

import java.util.List;

/**
 * Ranking list where the first three entries get medal images and the rest get a 1-based rank
 * number, along with a round avatar, nickname, entry number and vote count. The rank is the item's
 * index in the list passed to the constructor, which is kept in the data field.
 */
public class HXStarRankingAdapter extends BaseQuickAdapter<HXStarRankingListBean.HXStarRankingResultBean.HXStarRankingBean, BaseViewHolder> {
	private RequestOptions options;
	/**
	 * The constructor's list reference, searched with indexOf in convert, so the rank follows the
	 * list's order at bind time.
	 */
	private List<HXStarRankingListBean.HXStarRankingResultBean.HXStarRankingBean> data;

	public HXStarRankingAdapter(List<HXStarRankingListBean.HXStarRankingResultBean.HXStarRankingBean> data) {
		super(R.layout.adapter_hx_star_ranking_item, data);
		this.data = data;
		// The options are built once and reused for every avatar.
		options = new RequestOptions().placeholder(R.drawable.em_default_avatar_round).transform(new GlideRoundTransform(0));
	}

	@Override
	protected void convert(BaseViewHolder helper, HXStarRankingListBean.HXStarRankingResultBean.HXStarRankingBean item) {
		// indexOf matches with equals and returns the first hit, so equal beans share the first
		// rank. An item not found gives -1, which falls to the else branch and shows "0". For
		// example, index 5 shows "6".
		int position = data.indexOf(item);
		ImageView mImgRanking = helper.getView(R.id.img_stat_ranking);
		TextView mTxtRanking = helper.getView(R.id.txt_star_ranking);
		// Every branch sets the visibility of both the image and the number, so a reused row never
		// shows both or neither.
		if (position == 0) {
			mImgRanking.setVisibility(View.VISIBLE);
			mTxtRanking.setVisibility(View.GONE);
			mImgRanking.setImageResource(R.drawable.first_icon);
		} else if (position == 1) {
			mImgRanking.setVisibility(View.VISIBLE);
			mTxtRanking.setVisibility(View.GONE);
			mImgRanking.setImageResource(R.drawable.second_icon);
		} else if (position == 2) {
			mImgRanking.setVisibility(View.VISIBLE);
			mTxtRanking.setVisibility(View.GONE);
			mImgRanking.setImageResource(R.drawable.third_icon);
		} else {
			mImgRanking.setVisibility(View.GONE);
			mTxtRanking.setVisibility(View.VISIBLE);
			mTxtRanking.setText(String.valueOf(position + 1));
		}
		Glide.with(mContext).load(item.getAvatar()).apply(options).into((ImageView) helper.getView(R.id.img_star_head));
		helper.setText(R.id.txt_star_name, item.getNick_name());
		helper.setText(R.id.txt_star_num, "编号：" + item.getVote_no());
		helper.setText(R.id.txt_piao_num, item.getCount_num());

	}
}
