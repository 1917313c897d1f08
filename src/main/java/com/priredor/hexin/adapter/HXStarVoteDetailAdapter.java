/*
 * Fills one vote's candidate rows with name, number, manifesto, vote count and avatar. A vote
 * status set from outside decides whether the vote logo and the count are shown, and setting it
 * redraws every row. Counts of five or more digits are shown in units of ten thousand with one
 * decimal.
 */
package com.priredor.hexin.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXStarVoteDetialListBean;

import java.text.DecimalFormat;
import java.util.List;

public class HXStarVoteDetailAdapter extends BaseQuickAdapter<HXStarVoteDetialListBean.HXStarVoteDetialResultBean.HXStarVoteDetialBean, BaseViewHolder> {
    /**
     * Stays 0 until setVoteStatus is called; only the value 2 shows the vote logo and count.
     */
    private int voteStatus;
    private RequestOptions options;


    public HXStarVoteDetailAdapter(List<HXStarVoteDetialListBean.HXStarVoteDetialResultBean.HXStarVoteDetialBean> data) {
        super(R.layout.adapter_hx_star_vote_detail_item, data);
        // On a new instance the field is still null, so this block runs in every constructor call
        // and sets the placeholder shown while Glide loads an avatar.
        if (options == null) {
            options = new RequestOptions();
            options.placeholder(R.drawable.default_small);
        }
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
        // notifyDataSetChanged rebinds all rows, so convert reads the new status for each of them.
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, HXStarVoteDetialListBean.HXStarVoteDetialResultBean.HXStarVoteDetialBean item) {
        if (voteStatus == 2) {
            helper.setVisible(R.id.iv_votelogo, true);
            helper.setVisible(R.id.tv_poll, true);
        }else {
            helper.setVisible(R.id.iv_votelogo, false);
            helper.setVisible(R.id.tv_poll, false);
        }
        // The cadre view is hidden on every row, whatever the status.
        helper.setVisible(R.id.tv_cadre, false);

        helper.setText(R.id.tv_vote_name, "姓名："+item.getNick_name());
        helper.setText(R.id.tv_vote_number, "编号："+item.getVote_no());
        helper.setText(R.id.tv_vote_manifesto,item.getText_content());
        helper.setText(R.id.tv_poll,initNumber(item.getCount_num()));
        // An empty avatar string shows the local default avatar; the value must not be null,
        // because equals is called on it.
        if (item.getAvatar().equals("")) {
            helper.setImageResource(R.id.iv_vote, R.drawable.em_default_avatar);
        } else {
            Glide.with(mContext).load(item.getAvatar()).apply(options).into((ImageView) helper.getView(R.id.iv_vote));
        }
    }

    /**
     * Counts of five or more characters are divided by 10000, e.g. "12345" gives 1.2345, formatted
     * "#.0" as "1.2万票". Shorter counts keep their digits, e.g. "9999" gives "9999票". A long count
     * must parse as a number, or Double.valueOf throws.
     */
    private String initNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            DecimalFormat mDecimalFormat = new DecimalFormat("#.0");
            if (number.length() >= 5) {
                return mDecimalFormat.format(Double.valueOf(number) / 10000) + "万票";
            }
        }
        return number + "票";
    }
}
