/*
 * Image-only cells for the horizontal goods strip inside each order row. Each cell loads the goods
 * image and reports a tap to the listener set through setOnOrderGoodsImgClickListener.
 * HXShopOrderAdapter sets that listener right after creating this adapter, so the order can be
 * added to the event.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.ShopOrderGoodsBean;

import java.util.List;

public class HXShopOrderGoodsImgAdapter extends BaseQuickAdapter<ShopOrderGoodsBean, BaseViewHolder> {
	private OnOrderGoodsImgClickListener itemClickListener;

	public HXShopOrderGoodsImgAdapter(List<ShopOrderGoodsBean> data) {
		super(R.layout.adapter_hx_shop_order_goods_img_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final ShopOrderGoodsBean item) {
		ImageView mImgGoods = helper.getView(R.id.img_goods);
		Glide.with(mContext).load(item.getGoods_image_desc()).apply(new RequestOptions()
				.placeholder(R.drawable.default_small))
				.into(mImgGoods);
		// The click passes back the bound bean, captured as final, so a reused cell reports the
		// goods it currently shows.
		mImgGoods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.onShopGoodsClick(item);
			}
		});
	}

	public void setOnOrderGoodsImgClickListener(OnOrderGoodsImgClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Single callback that receives the tapped goods bean.
	 */
	public interface OnOrderGoodsImgClickListener {
		void onShopGoodsClick(ShopOrderGoodsBean orderGoodsBean);
	}
}
