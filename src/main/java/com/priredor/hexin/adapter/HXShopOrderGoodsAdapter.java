/*
 * Shows one order's goods as detail rows: an image loaded by Glide with a small placeholder, the
 * goods name, the quantity, and the price wrapped as ￥…元. This adapter sets no click handlers.
 */
package com.priredor.hexin.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.ShopOrderGoodsBean;

import java.util.List;

public class HXShopOrderGoodsAdapter extends BaseQuickAdapter<ShopOrderGoodsBean, BaseViewHolder> {
	public HXShopOrderGoodsAdapter(List<ShopOrderGoodsBean> data) {
		super(R.layout.adapter_hx_shop_order_detail_goods_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ShopOrderGoodsBean item) {
		ImageView mImgGoods = helper.getView(R.id.img_goods);
		// A new RequestOptions is built on each bind, and default_small shows while the image
		// loads.
		Glide.with(mContext).load(item.getGoods_image_desc()).apply(new RequestOptions()
				.placeholder(R.drawable.default_small))
				.into(mImgGoods);
		helper.setText(R.id.txt_goods_title, item.getGoods_name());
		helper.setText(R.id.txt_goods_num, item.getGoods_num());
		helper.setText(R.id.txt_goods_price, "￥" + item.getGoods_price() + "元");
	}
}
