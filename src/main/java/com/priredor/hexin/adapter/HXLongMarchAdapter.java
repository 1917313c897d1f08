/*
 * Binds article and video list items: the title with an optional leading icon, a relative time,
 * capped view and comment counts, the collected state, the first of possibly several images, and a
 * play marker for videos. Tapping a non-video row opens HXLongMarchWebActivity with the type, id,
 * first image and title. A double-click guard drops taps that come too fast. Video rows start
 * nothing on tap here. numFormart turns the count strings into display text.
 */
package com.priredor.hexin.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.LongMarchListBean;
import com.priredor.hexin.ui.apply.longMarch.HXLongMarchWebActivity;
import com.priredor.hexin.utils.DoubleUtils;

import java.util.List;

public class HXLongMarchAdapter extends BaseQuickAdapter<LongMarchListBean.LongMarchBean, BaseViewHolder> {

    private RequestOptions options;

    public HXLongMarchAdapter(List<LongMarchListBean.LongMarchBean> data) {
        super(R.layout.adapter_hx_long_march_list_item, data);
        options = new RequestOptions()
                .placeholder(R.drawable.default_small);
    }

    @Override
    protected void convert(BaseViewHolder helper, LongMarchListBean.LongMarchBean item) {

        TextView mTxt_title = helper.getView(R.id.name);
        // When first is 1, a placeholder character is prepended and covered by an ImageSpan over
        // index 0 to 1, so the top icon shows before the title on the text baseline.
        // EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text inserted at its edges.
        if (item.getFirst() == 1) {
            SpannableString span3 = new SpannableString("我" + item.getTitle());
            ImageSpan image = new ImageSpan(mContext, R.drawable.icon_hx_top, ImageSpan.ALIGN_BASELINE);
            span3.setSpan(image, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxt_title.setText(span3);
        } else {
            mTxt_title.setText(item.getTitle());
        }

        helper.setText(R.id.txt_time, Utils.getEndDayStr1(item.getTime()));
        helper.setText(R.id.txt_see, numFormart(item.getLook_num()));
        helper.setText(R.id.txt_comment, numFormart(item.getComment_num()));

        // Both branches set an image, so a recycled row never keeps the previous item's collected
        // icon.
        ImageView mImg_collect = helper.getView(R.id.img_collect);
        if (item.getIs_collect() == 1) {
            mImg_collect.setImageResource(R.drawable.icon_collect_select);
        } else {
            mImg_collect.setImageResource(R.drawable.icon_collect_normal);
        }

        ImageView mImg_longMarch = helper.getView(R.id.img_news);
        String img = item.getImage();
        // The image field may hold several comma-separated URLs, and only the first is loaded; for
        // example "a.jpg,b.jpg" gives "a.jpg".
        if (img.contains(",")) {
            img = img.split(",")[0];
        }
        // The cast requires mContext to be an Activity, otherwise it throws ClassCastException.
        Glide.with((Activity) mContext).load(img).apply(options).into(mImg_longMarch);

        // Visibility is set in both branches so a recycled row does not keep the previous item's
        // play marker.
        if (item.getStyle().equals("video")) {
            helper.setVisible(R.id.img_play, true);
        } else {
            helper.setVisible(R.id.img_play, false);
        }

        // A copy is needed because the anonymous listener can only capture an effectively final
        // variable, and img is reassigned above.
        String finalImg = img;
        helper.setOnClickListener(R.id.lay_rela_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (!item.getStyle().equals("video")) {
                        Intent intent = new Intent(mContext, HXLongMarchWebActivity.class);
                        intent.putExtra("type", item.getType());
                        intent.putExtra("id", item.getId());
                        intent.putExtra("img", finalImg);
                        intent.putExtra("title", item.getTitle());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Null or empty input gives "0", and values above 9999 give "9999+": "12000" becomes "9999+"
     * and "42" stays "42". Non-empty input must be integer text, since Integer.valueOf throws
     * NumberFormatException otherwise.
     */
    private String numFormart(String num) {
        String s;
        if (num == null || num.equals("")) {
            s = "0";
        } else {
            int nu1 = Integer.valueOf(num);
            if (nu1 > 9999) {
                s = "9999+";
            } else {
                s = nu1 + "";
            }
        }
        return s;
    }
}
