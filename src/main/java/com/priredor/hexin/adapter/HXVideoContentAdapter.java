/*
 * Binds video entries into quick-adapter rows with a cover image, a collect icon, the title, the
 * view count and the comment count. Tapping a row opens HXVideoDetailActivity with the bean as the
 * "videobean" extra, unless DoubleUtils reports a fast double click.
 */
package com.priredor.hexin.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXVideoContentBean;
import com.priredor.hexin.ui.apply.hxvideo.HXVideoDetailActivity;
import com.priredor.hexin.utils.DoubleUtils;

import java.util.List;

public class HXVideoContentAdapter extends BaseQuickAdapter<HXVideoContentBean, BaseViewHolder> {

    private RequestOptions options;

    public HXVideoContentAdapter(List<HXVideoContentBean> data) {
        super(R.layout.adapter_hx_video_fragment_content_item, data);
       // The small default image shows as a placeholder while Glide loads each cover.
       options= new RequestOptions().placeholder(R.drawable.default_small);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HXVideoContentBean item) {
        String img = item.getImage();
        // The image field may hold several comma-separated URLs; only the first is used as the
        // cover, so "a.jpg,b.jpg" loads "a.jpg". The field must not be null.
        if (img.contains(",")) {
            img = img.split(",")[0];
        }
        ImageView mImg_video = (ImageView) helper.getView(R.id.img_video);
        ImageView mImg_collect = (ImageView) helper.getView(R.id.img_collect);
        // An is_collect value of 1 shows the selected icon; any other value shows the normal one.
        if (item.getIs_collect() == 1) {
            mImg_collect.setImageResource(R.drawable.icon_collect_select);
        } else {
            mImg_collect.setImageResource(R.drawable.icon_collect_normal);
        }
        Glide.with(mContext).load(img).apply(options).into(mImg_video);
        helper.setText(R.id.txt_video_name, item.getTitle());
        helper.setText(R.id.txt_see, item.getLook_num());
        helper.setText(R.id.txt_comment_num, item.getComment_num());
        helper.setOnClickListener(R.id.lay_linear_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A launch is skipped when DoubleUtils.isFastDoubleClick returns true.
                if (item != null && !DoubleUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(mContext, HXVideoDetailActivity.class);
                    // Intent.putExtra with an object only accepts a Serializable or Parcelable, so
                    // HXVideoContentBean must be one of these to be passed this way.
                    intent.putExtra("videobean", item);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
