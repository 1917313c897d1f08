/*
 * Lists music titles and shows a selection marker on the row whose position equals currentIndex.
 * Tapping a row reports its position and item to the optional listener.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXPoetryMusicListBean;

import java.util.List;

public class HXPoetryMusicAdapter extends BaseQuickAdapter<HXPoetryMusicListBean.HXPoetryMusicBean, BaseViewHolder> {

    /**
     * -1 at first, so no row in the list shows the marker until setCurrentIndex is called.
     */
    private int currentIndex=-1;
    //用于保留当前data的变量
    private List<HXPoetryMusicListBean.HXPoetryMusicBean> data;

    public HXPoetryMusicAdapter(List<HXPoetryMusicListBean.HXPoetryMusicBean> data) {
        super(R.layout.adapter_hx_poetry_music_item, data);
        this.data=data;
    }

    /**
     * Redraws every row because both the old and the new selected rows need updating.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HXPoetryMusicListBean.HXPoetryMusicBean item) {
        // The position comes from indexOf, which returns the first equal element. Equal duplicates
        // therefore share one index and one selection state.
        final int position = data.indexOf(item);

        helper.setText(R.id.txt_music_title, item.getTitle());

        ImageView mImg = helper.getView(R.id.img_select);
        // Visibility is set in both branches because a recycled view keeps its previous state.
        if (currentIndex == position) {
            mImg.setVisibility(View.VISIBLE);
        } else {
            mImg.setVisibility(View.GONE);
        }

        helper.setOnClickListener(R.id.lay_linear_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPoetryItemClickListener != null) {
                    onPoetryItemClickListener.onPoetryMusicItemClick(position, item);
                }
            }
        });

    }

    private OnPoetryMusicItemClickListener onPoetryItemClickListener;

    public void setOnPoetryItemClickListener(OnPoetryMusicItemClickListener onPoetryItemClickListener) {
        this.onPoetryItemClickListener = onPoetryItemClickListener;
    }

    public interface OnPoetryMusicItemClickListener {
        void onPoetryMusicItemClick(int position, HXPoetryMusicListBean.HXPoetryMusicBean item);
    }

}
