/*
 * Lists poems with their publish time, title, content and a review-status label, and forwards row
 * taps to an optional OnPoetryItemClickListener.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXPoemBean;

import java.util.List;

public class HXPoetryAdapter extends BaseQuickAdapter<HXPoemBean, BaseViewHolder> {

    private OnPoetryItemClickListener onPoetryItemClickListener;

    public HXPoetryAdapter(List<HXPoemBean> data) {
        super(R.layout.adapter_hx_poetry_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HXPoemBean item) {
        helper.setText(R.id.txt_publish_time, item.getCreate_time());
        helper.setText(R.id.txt_poem_title, item.getTitle());
        helper.setText(R.id.txt_content, item.getContent());

        // 审核状态 0 待审核， 1 已上线，2 未通过
        TextView mTxt_poetry_status = helper.getView(R.id.txt_poetry_status);
        // Statuses 0 and 2 share top_color and status 1 uses black_txt_2light. Any other value
        // changes neither the text nor the colour, so the view keeps whatever it showed before.
        if (item.getCheck() == 0) {
            mTxt_poetry_status.setText("待审核");
            mTxt_poetry_status.setTextColor(mContext.getResources().getColor(R.color.top_color));
        } else if (item.getCheck() == 1) {
            mTxt_poetry_status.setText("已上线");
            mTxt_poetry_status.setTextColor(mContext.getResources().getColor(R.color.black_txt_2light));
        } else if (item.getCheck() == 2) {
            mTxt_poetry_status.setText("未通过");
            mTxt_poetry_status.setTextColor(mContext.getResources().getColor(R.color.top_color));
        }

        // The listener is checked when the tap happens, not at bind time, so it can be set after
        // rows are bound.
        helper.setOnClickListener(R.id.lay_linear_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPoetryItemClickListener != null) {
                    onPoetryItemClickListener.onPoetryItemClick(item);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes row taps do nothing.
     */
    public void setOnPoetryItemClickListener(OnPoetryItemClickListener onPoetryItemClickListener) {
        this.onPoetryItemClickListener = onPoetryItemClickListener;
    }

    public interface OnPoetryItemClickListener {
        void onPoetryItemClick(HXPoemBean bean);
    }
}
