/*
 * Lists merchant card applications, with logo, merchant name, card name and price in HTML-colored
 * text, and a status label. stateDec checks pay state first and only then merchant review state,
 * returning a label and a hex color. Clicks on the row and on the status label go to the listener
 * given to setOnShopApplyCardItemClickListener. Both click handlers call that listener directly,
 * so it must be set before the first click.
 */
package com.priredor.hexin.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXShopApplyCardListBean;

import java.util.List;

public class HXShopApplyCardAdapter extends BaseQuickAdapter<HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean, BaseViewHolder> {
	/**
	 * One listener receives both kinds of click.
	 */
	private OnShopApplyCardItemClickListener itemClickListener;

	public HXShopApplyCardAdapter(List<HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean> data) {
		super(R.layout.adapter_hx_shop_apply_card_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean item) {
		// The position is taken at bind time, so the handlers report this value rather than the
		// row's position when the click happens.
		final int position = helper.getLayoutPosition();
		TextView mShopName = helper.getView(R.id.txt_shop_name);
		TextView mCardType = helper.getView(R.id.txt_card_type);
		TextView mTxt_card_state = helper.getView(R.id.txt_card_state);

		Glide.with(mContext).load(item.getMerchant_logo()).apply(new RequestOptions()
				.placeholder(R.drawable.default_small))
				.into((ImageView) helper.getView(R.id.img_shop_logo));
		mShopName.setText(item.getMerchant_name());
		String money = item.getMoney();
		// Null or empty money is replaced by "0" so Float.valueOf has a number to parse.
		if(null == money || money.equals("")){
			money = "0";
		}
		String money1 = Utils.floatToStr(Float.valueOf(money));
		// The card name is shown in grey and "￥amount元" in red, joined by a non-breaking space.
		mCardType.setText(Html.fromHtml("<font color='#636363'>" + item.getCard_name() + "</font>&nbsp;<font color='#ff4444'>￥" + money1 + "元" + "</font>"));


		String[] stateStr = stateDec(item);
		mTxt_card_state.setText("" + stateStr[0]);
		mTxt_card_state.setTextColor(Color.parseColor(stateStr[1]));
		// Both click listeners are set again on every bind, so a reused view always reports the
		// item it currently shows.
		helper.getView(R.id.lay_rela_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.shopApplyCardItemClick(position, item);
			}
		});
		mTxt_card_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.shopApplyCardStateClick(position, item);
			}
		});
	}

	/**
	 * Returns {label, color}. Pay state 1 or 3 takes priority; any other pay state falls through
	 * to merchant state 1, 2 or 3, and an unlisted value gives the fallback label with #666666.
	 * For example, pay 2 with merchant 2 gives {"审核通过", "#0bb222"}, while pay 3 with merchant 2
	 * gives {"支付失败", "#ff000c"}.
	 */
	public String[] stateDec(HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean item) {
		String[] stateStr = new String[2];
		if (item.getPay_state() == 1) {
			stateStr[0] = "待支付";
			stateStr[1] = "#111111";
		} else if (item.getPay_state() == 3) {
			stateStr[0] = "支付失败";
			stateStr[1] = "#ff000c";
		} else {
			if (item.getMerchant_state() == 1) {
				stateStr[0] = "待审核";
				stateStr[1] = "#ff9222";
			} else if (item.getMerchant_state() == 2) {
				stateStr[0] = "审核通过";
				stateStr[1] = "#0bb222";
			} else if (item.getMerchant_state() == 3) {
				stateStr[0] = "审核未通过";
				stateStr[1] = "#ff000c";
			} else {
				stateStr[0] = "未知状态";
				stateStr[1] = "#666666";
			}
		}
		return stateStr;
	}

	public void setOnShopApplyCardItemClickListener(OnShopApplyCardItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Two events: a click on the whole row and a click on the status label. Each receives the
	 * bind-time position and the bean.
	 */
	public interface OnShopApplyCardItemClickListener {
		void shopApplyCardItemClick(int position, HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean item);

		void shopApplyCardStateClick(int position, HXShopApplyCardListBean.HXShopApplyCardResultBean.HXShopApplyCardBean item);

	}
}
