/*
 * Lists the users who received a red packet, with avatar, nickname, claim time and amount on each
 * row. An avatar path that already contains an http or https scheme is loaded as it is; any other
 * path is prefixed with Constant.BASE_HOST first.
 */
package com.priredor.hexin.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.RedPacketGetUserBean;

import java.util.List;

public class HXRedPacketDetailAdapter extends BaseQuickAdapter<RedPacketGetUserBean.RedPacketUserBean, BaseViewHolder> {
	/**
	 * One RequestOptions is shared by every row, giving the default avatar placeholder while
	 * loading and the round transform.
	 */
	RequestOptions options = new RequestOptions().placeholder(R.drawable.em_default_avatar).transform(new GlideRoundTransform());

	public HXRedPacketDetailAdapter(List<RedPacketGetUserBean.RedPacketUserBean> data) {
		super(R.layout.adapter_hexin_redpacket_getuser_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, RedPacketGetUserBean.RedPacketUserBean item) {
		ImageView mImg_head = helper.getView(R.id.img_head);
		// The check uses contains, not startsWith. For example, "/upload/a.png" has no scheme
		// text, so it is loaded as BASE_HOST + "/upload/a.png".
		if (item.getAvatar().contains("http://") || item.getAvatar().contains("https://")) {
			Glide.with(mContext).load(item.getAvatar()).apply(options).into(mImg_head);
		} else {
			Glide.with(mContext).load(Constant.BASE_HOST + item.getAvatar()).apply(options).into(mImg_head);
		}
		helper.setText(R.id.txt_bill_name, item.getNick_name());
		// The claim time is formatted with the pattern yyyy-MM-dd HH:mm. The amount is shown
		// exactly as the bean returns it, with 元 appended and no rounding.
		helper.setText(R.id.txt_bill_time, Utils.DateFormat(item.getAdd_time(), "yyyy-MM-dd HH:mm"));
		helper.setText(R.id.txt_get_money, item.getMoney() + "元");
	}
}
