/*
 * Lists poets with an avatar, the author name and a poem title. It exposes two taps, the whole row
 * and the follow button, both routed to one optional listener that is checked at tap time.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXPoemBean;

import java.util.List;

/**
 * 诗人列表，带关注按钮
 */
public class HXPoetryAttentionAdapter extends BaseQuickAdapter<HXPoemBean, BaseViewHolder> {

    private OnPoetryItemClickListener onPoetryItemClickListener;

    public HXPoetryAttentionAdapter(List<HXPoemBean> data) {
        super(R.layout.adapter_hx_poetry_attention_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HXPoemBean item) {
        // The author name goes into the title view and the poem title into the content view.
        helper.setText(R.id.txt_poem_title, item.getAuthor_name());
        helper.setText(R.id.txt_content, item.getTitle());

        ImageView mImgView = helper.getView(R.id.img_poet_head);
        // A new options object is built on every bind. It shows the poet placeholder until the
        // avatar loads and applies GlideRoundTransform to the loaded image.
        Glide.with(mContext)
                .load(item.getAuthor_avatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_poem_header).transform(new GlideRoundTransform(0)))
                .into(mImgView);

        helper.setOnClickListener(R.id.lay_linear_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPoetryItemClickListener != null) {
                    onPoetryItemClickListener.onPoetryItemClick(item);
                }
            }
        });
        // The follow button reports onPoetryAttentionClick, separately from the row's
        // onPoetryItemClick.
        helper.setOnClickListener(R.id.txt_btn_attention, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPoetryItemClickListener != null) {
                    onPoetryItemClickListener.onPoetryAttentionClick(item);
                }
            }
        });
    }

    public void setOnPoetryItemClickListener(OnPoetryItemClickListener onPoetryItemClickListener) {
        this.onPoetryItemClickListener = onPoetryItemClickListener;
    }

    /**
     * Both callbacks receive the bound poem bean. Implementers must handle both, the row tap and
     * the follow tap.
     */
    public interface OnPoetryItemClickListener {
        void onPoetryItemClick(HXPoemBean bean);

        void onPoetryAttentionClick(HXPoemBean bean);
    }
}
