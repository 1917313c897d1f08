/*
 * Binds a favourites list where each item type has its own layout. Titles get a prefix such as
 * "[诗词]", "[链接]" or "[文件]", and pictures load through Glide with a placeholder. A tap passes the
 * item and its view type to the listener after a fast double-click filter. A long press passes
 * them on too and consumes the press.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXUserCollectBean;
import com.priredor.hexin.utils.DoubleUtils;

import java.util.List;

public class HXCollectAdapter extends BaseMultiItemQuickAdapter<HXUserCollectBean, BaseViewHolder> {
    private RequestOptions options;

    public HXCollectAdapter(List<HXUserCollectBean> data) {
        super(data);
        // Each number must equal HXUserCollectBean.getItemType for items meant to use that layout.
        addItemType(1, R.layout.adapter_hx_collect_poem_item);
        addItemType(2, R.layout.adapter_hx_collect_news_item);
        addItemType(3, R.layout.adapter_hx_collect_newsvideo_item);
        addItemType(5, R.layout.adapter_hx_collect_video_item);
        addItemType(6, R.layout.adapter_hx_collect_text_item);
        addItemType(7, R.layout.adapter_hx_collect_image_item);
        addItemType(8, R.layout.adapter_hx_collect_file_item);

        options = new RequestOptions().placeholder(R.drawable.default_small);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HXUserCollectBean item) {
        // The holder's view type is the number registered above, so each branch fills the views of
        // its own layout.
        if (helper.getItemViewType() == 1) {
            helper.setText(R.id.txt_poem_title, "[诗词]" + item.getFile_title());
        } else if (helper.getItemViewType() == 2) {
            helper.setText(R.id.name, "[链接]" + item.getFile_title());
            Glide.with(mContext).load(item.getFile_image()).apply(options).into((ImageView) helper.getView(R.id.img_news));
        } else if (helper.getItemViewType() == 3) {
            helper.setText(R.id.name, "[链接]" + item.getFile_title());
            Glide.with(mContext).load(item.getFile_image()).apply(options).into((ImageView) helper.getView(R.id.img_news));
        } else if (helper.getItemViewType() == 5) {
            // Type 5 loads its content string as the image source, without the placeholder used
            // elsewhere.
            Glide.with(mContext).load(item.getContent()).into((ImageView) helper.getView(R.id.img_video));
        } else if (helper.getItemViewType() == 6) {
            helper.setText(R.id.name, item.getContent());
        } else if (helper.getItemViewType() == 7) {
            // Type 7 also loads the content string as an image, here with the placeholder.
            Glide.with(mContext).load(item.getContent()).apply(options).into((ImageView) helper.getView(R.id.img_news));
        } else if (helper.getItemViewType() == 8) {
            helper.setText(R.id.name, "[文件]" + item.getFile_title());
            Glide.with(mContext).load(item.getFile_image()).apply(options).into((ImageView) helper.getView(R.id.img_news));
        }

        helper.setOnClickListener(R.id.lay_rela_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that DoubleUtils reports as a fast repeat is dropped, so quick double taps
                // open an item once.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (onCollectItemClickListener != null) {
                        // The view type is read when the tap happens, from the holder bound to
                        // this row.
                        onCollectItemClickListener.onCollectItemClick(item, helper.getItemViewType());
                    }
                }
            }
        });

        helper.setOnLongClickListener(R.id.lay_rela_item, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onCollectItemClickListener != null) {
                    onCollectItemClickListener.onCollectItemLongClick(item, helper.getItemViewType());
                }
                // The long press is consumed, so releasing it does not also open the favourite.
                return true;
            }
        });
    }

    /**
     * Stays null until set, and while null, taps and long presses do nothing.
     */
    private OnCollectItemClickListener onCollectItemClickListener;

    public void setOnCollectItemClickListener(OnCollectItemClickListener onCollectItemClickListener) {
        this.onCollectItemClickListener = onCollectItemClickListener;
    }

    public interface OnCollectItemClickListener {
        void onCollectItemClick(HXUserCollectBean item, int itemType);

        void onCollectItemLongClick(HXUserCollectBean item, int itemType);
    }

}
