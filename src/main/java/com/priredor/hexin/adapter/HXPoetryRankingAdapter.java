/*
 * Shows poems as a ranked list. The rank number comes from each item's index in the list. The top
 * three get a highlighted badge, numbers after rank 101 are hidden, and tapping a row passes its
 * poem to the optional listener.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXPoemBean;

import java.util.List;

public class HXPoetryRankingAdapter extends BaseQuickAdapter<HXPoemBean, BaseViewHolder> {

    private List<HXPoemBean> data;

    public HXPoetryRankingAdapter(List<HXPoemBean> data) {
        super(R.layout.adapter_hx_poetry_ranking_item, data);
        this.data=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HXPoemBean item) {
        // indexOf gives a zero-based position, which is shown plus one, so the first poem shows
        // "1". Equal duplicates get the rank of the first match.
        final int position = data.indexOf(item);

        TextView mTxt_num;
        mTxt_num = helper.getView(R.id.txt_poetry_ranking);
        mTxt_num.setText((position + 1) + "");

        // Positions 0 to 2, shown as ranks 1 to 3, get the highlight badge with white text. Both
        // branches set the style so recycled views are reset.
        if (position < 3) {
            mTxt_num.setBackgroundResource(R.drawable.icon_poem_ranking_num);
            mTxt_num.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            mTxt_num.setBackgroundResource(R.drawable.shape_ranking_bg);
            mTxt_num.setTextColor(mContext.getResources().getColor(R.color.black_txt_2light));
        }

        // Position 100 still shows "101", and position 101 onward hides the number.
        if (position > 100) {
            mTxt_num.setVisibility(View.GONE);
        } else {
            mTxt_num.setVisibility(View.VISIBLE);

        }

        helper.setText(R.id.txt_poem_title, item.getTitle());
        helper.setText(R.id.txt_content, item.getContent());
        helper.setText(R.id.txt_author, "作者：" + item.getAuthor_name());
        helper.setText(R.id.txt_publish_time, item.getCreate_time());

        // The listener is read at click time, so one set after binding still receives taps.
        helper.setOnClickListener(R.id.lay_linear_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPoetryRankingClickListener != null) {
                    onPoetryRankingClickListener.onPoetryRankingClick(item);
                }
            }
        });


    }


    private OnPoetryRankingClickListener onPoetryRankingClickListener;

    public void setOnPoetryRankingClickListener(OnPoetryRankingClickListener onPoetryRankingClickListener) {
        this.onPoetryRankingClickListener = onPoetryRankingClickListener;
    }

    public interface OnPoetryRankingClickListener {
        void onPoetryRankingClick(HXPoemBean item);
    }


}
