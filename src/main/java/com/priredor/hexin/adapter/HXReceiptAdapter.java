/*
 * Lists receipt images with their names. Each image is sized to fill the screen width less 20dp,
 * at a fixed aspect ratio.
 */
package com.priredor.hexin.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXReceiptListBean;

import java.util.List;

public class HXReceiptAdapter extends BaseQuickAdapter<HXReceiptListBean.HXReceiptBean, BaseViewHolder> {


    public HXReceiptAdapter(List<HXReceiptListBean.HXReceiptBean> data) {
        super(R.layout.adapter_hexin_receipt_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXReceiptListBean.HXReceiptBean item) {
        // The width is recomputed on each bind from the current display metrics.
        int mWidth = mContext.getResources().getDisplayMetrics().widthPixels - Utils.dipTopx(mContext, 20);

        helper.setText(R.id.txt_receipt_title, item.getName());

        ImageView mImgView = (ImageView) helper.getView(R.id.img_receipt);
        // The height is the width divided by 1.95, cast down to an int. For a 1080px screen at 3x
        // density: 1080 − 60 = 1020 wide, 1020 / 1.95 ≈ 523.08, so 523 high. LinearLayout params
        // mean the image's parent must be a LinearLayout.
        mImgView.setLayoutParams(new LinearLayout.LayoutParams(mWidth, (int) (mWidth / 1.95)));
        // The item's value is passed straight to Glide as the image source.
        Glide.with(mContext).load(item.getValue()).into(mImgView);

    }
}
