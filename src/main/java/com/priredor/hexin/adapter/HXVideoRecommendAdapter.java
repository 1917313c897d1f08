/*
 * Binds each video content bean into a recommendation list row: title, formatted time, view and
 * comment counts, and a Glide thumbnail with a small placeholder. Tapping the row opens the video
 * detail screen with the whole bean as an extra.
 */
package com.priredor.hexin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXVideoContentBean;
import com.priredor.hexin.ui.apply.hxvideo.HXVideoDetailActivity;

import java.util.List;

public class HXVideoRecommendAdapter extends BaseQuickAdapter<HXVideoContentBean,BaseViewHolder> {

    private RequestOptions options;

    public HXVideoRecommendAdapter(List<HXVideoContentBean> data) {
        super(R.layout.adapter_hx_long_march_list_item, data);
        // Built once and reused for every row, so each thumbnail shows the default_small drawable
        // until Glide finishes loading.
        options = new RequestOptions()
                .placeholder(R.drawable.default_small);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXVideoContentBean item) {
        helper.setText(R.id.name, item.getTitle());
        helper.setText(R.id.txt_time,Utils.getEndDayStr1(item.getTime()));
        helper.setText(R.id.txt_see,item.getLook_num());
        helper.setText(R.id.txt_comment,item.getComment_num());

        ImageView mImg_longMarch = helper.getView(R.id.img_news);
        String img = item.getImage();
        // several images are comma-separated; only the first is shown
        if(img.contains(",")){
            img = img.split(",")[0];
        }
        // The cast means the adapter's context must be an Activity; Glide then ties the load to
        // that Activity's lifecycle.
        Glide.with((Activity)mContext).load(img).apply(options).into(mImg_longMarch);

        helper.setVisible(R.id.img_play,true);

        // A new listener is set on every bind, so a recycled row always opens the bean it
        // currently shows.
        helper.setOnClickListener(R.id.lay_rela_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, HXVideoDetailActivity.class);
                intent.putExtra("videobean", item);
                mContext.startActivity(intent);

            }
        });

    }
}
