/*
 * Renders shop order rows with order number, time, paid amount, a horizontal strip of goods
 * images, and a status badge. Each bind builds a new HXShopOrderGoodsImgAdapter for that order's
 * goods. Image clicks from that adapter are passed on to this adapter's listener together with the
 * parent order. The order_state number sets the badge colors and text, and a badge click acts only
 * for states 20 and 10, which raise the deliver and remind-pay callbacks.
 */
package com.priredor.hexin.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.ShopOrderGoodsBean;
import com.priredor.hexin.bean.ShopOrderListBean;
import com.priredor.hexin.utils.RoundRelativeLayout;

import java.util.List;

public class HXShopOrderAdapter extends BaseQuickAdapter<ShopOrderListBean.ShopOrderResultBean.ShopOrderBean, BaseViewHolder> {
	private OnOrderItemClickListener itemClickListener;

	public HXShopOrderAdapter(List<ShopOrderListBean.ShopOrderResultBean.ShopOrderBean> data) {
		super(R.layout.adapter_hx_shop_order_list_item, data);
	}

	@Override
	protected void convert(final BaseViewHolder helper, final ShopOrderListBean.ShopOrderResultBean.ShopOrderBean item) {
		helper.setText(R.id.txt_order_id, "订单号：" + item.getOrder_sn());
		helper.setText(R.id.txt_order_time, item.getAdd_time_desc());
		helper.setText(R.id.txt_order_price, "付款：￥" + item.getOrder_amount() + "元");
		// A new layout manager and inner adapter are set on each bind, so a reused row shows this
		// order's goods and not those of the order it showed before.
		RecyclerView mRecyclerView = helper.getView(R.id.recycler_order_goods_view);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
		final HXShopOrderGoodsImgAdapter goodsImgAdapter = new HXShopOrderGoodsImgAdapter(item.getExtend_order_goods());
		mRecyclerView.setAdapter(goodsImgAdapter);
		// The inner click is wrapped here to add the enclosing order bean, which the inner adapter
		// does not have.
		goodsImgAdapter.setOnOrderGoodsImgClickListener(new HXShopOrderGoodsImgAdapter.OnOrderGoodsImgClickListener() {
			@Override
			public void onShopGoodsClick(ShopOrderGoodsBean orderGoodsBean) {
				itemClickListener.onGoodsItemClick(item,orderGoodsBean);
			}
		});
		final RoundRelativeLayout mLay_rela_status = helper.getView(R.id.lay_rela_status);
		final TextView mTxt_status = helper.getView(R.id.txt_status);
		// The state string is parsed with Integer.valueOf, so a non-numeric value throws
		// NumberFormatException. States map as follows: 0 is cancelled, 10 is remind payment, 20
		// is ship, 30 is shipped and 40 is received.
		final int state = Integer.valueOf(item.getOrder_state());
		if (state == 0) {
			//已取消
			mLay_rela_status.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
			mTxt_status.setTextColor(mContext.getResources().getColor(R.color.black_txt_light));
			mTxt_status.setText("已取消");
		}  else if (state == 20) {
			//发货
			mLay_rela_status.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.orange));
			mTxt_status.setTextColor(mContext.getResources().getColor(R.color.white));
			mTxt_status.setText("发货");
		} else if (state == 10) {
			//提醒购买者付款
			mLay_rela_status.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.orange));
			mTxt_status.setTextColor(mContext.getResources().getColor(R.color.white));
			mTxt_status.setText("提醒买家付款");
		} else if (state == 40) {
			//已收货
			mLay_rela_status.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
			mTxt_status.setTextColor(mContext.getResources().getColor(R.color.holo_red_light));
			mTxt_status.setText("已收货");
		} else if (state == 30) {
			//已发货
			mLay_rela_status.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
			mTxt_status.setTextColor(mContext.getResources().getColor(R.color.orange));
			mTxt_status.setText("已发货");
		} else {
			//其他状态
			mLay_rela_status.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
			mTxt_status.setTextColor(mContext.getResources().getColor(R.color.black_txt_2light));
			// Any state not listed above shows the server-supplied state_desc in the lighter grey.
			mTxt_status.setText(item.getState_desc());
		}

		// The listener is set for every state, but a click only acts when state is 20 (deliver) or
		// 10 (remind payment). The captured state value belongs to this bind.
		mLay_rela_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state == 20) {
					int position = helper.getLayoutPosition();
					itemClickListener.onDeliverGoodsClick(item);
				} else if (state == 10) {
					itemClickListener.onRemindPayClick(item);
				}
			}
		});

	}

	public void setOnOrderItemClickListener(OnOrderItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Callbacks for a goods image tap (with both order and goods), a deliver tap and a
	 * remind-payment tap.
	 */
	public interface OnOrderItemClickListener {
		void onGoodsItemClick(ShopOrderListBean.ShopOrderResultBean.ShopOrderBean item, ShopOrderGoodsBean orderGoodsBean);

		void onDeliverGoodsClick(ShopOrderListBean.ShopOrderResultBean.ShopOrderBean item);

		void onRemindPayClick(ShopOrderListBean.ShopOrderResultBean.ShopOrderBean item);
	}

}
