/*
 * Binds each game entry to a row showing a rounded cover image, the game name and a label built
 * around the coin cost the bean reports. One Glide options object, built once in the constructor,
 * supplies the placeholder that every row shows while its image loads.
 */
package com.priredor.hexin.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.imageview.XCRoundImageView;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXGameBean;

import java.util.List;

public class HXGameAdapter extends BaseQuickAdapter<HXGameBean, BaseViewHolder> {

    /**
     * Shared by every convert call, so the placeholder setup is not rebuilt for each row.
     */
    private RequestOptions options;

    public HXGameAdapter(List<HXGameBean> data) {
        super(R.layout.adapter_hx_game_item, data);
        options = new RequestOptions()
                .placeholder(R.drawable.default_small);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXGameBean item) {
        XCRoundImageView mImg = helper.getView(R.id.img_game);
        mImg.setType(2);
        Glide.with(mContext).load(item.getAvatar()).apply(options).into(mImg);
        helper.setText(R.id.txt_game_name, item.getName());
        // The cost is joined as-is between the fixed prefix and suffix, so it appears exactly as
        // the bean formats it.
        helper.setText(R.id.txt_need_hemoney, "需要消耗" + item.getHe_money() + "核币");
    }
}
