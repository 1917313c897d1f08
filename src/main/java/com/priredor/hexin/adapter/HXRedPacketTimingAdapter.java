/*
 * ListView adapter over a list of RedPacketTimeBean, showing a time and a whole-number money
 * amount on each row. Count, items and ids come straight from the list, and the id equals the
 * position. getView inflates a row only when no view is recycled, stores a TimeViewHolder in the
 * view's tag, and reads it back on reuse.
 */
package com.priredor.hexin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.bean.RedPacketTimeBean;

import java.util.List;

public class HXRedPacketTimingAdapter extends BaseAdapter {
	private List<RedPacketTimeBean> resultList;
	private Context context;
	private int mWidth,mItemWidth;
	private int currentIndex = -1;

	public HXRedPacketTimingAdapter(Context context, List<RedPacketTimeBean> resultList, int width, int itemwidth) {
		this.resultList = resultList;
		this.context = context;
		this.mWidth = width;
		this.mItemWidth = itemwidth;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and resource lookup use the parent's context, not the context field stored by
		// the constructor.
		Context context = parent.getContext();
		TimeViewHolder holder;
		if (convertView == null) {
			// With a null root the inflater attaches nothing; the AdapterView adds the returned
			// view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hx_red_packet_timing_item, null, false);
			holder = new TimeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (TimeViewHolder) convertView.getTag();
		}
		RedPacketTimeBean timeBean = resultList.get(position);
		holder.mTxt_time.setText(timeBean.getTime());
		// Casting to int truncates toward zero, so a money value of 12.9 shows as the rmb_symbol
		// string followed by "12".
		holder.mTxt_money.setText(context.getResources().getString(R.string.rmb_symbol) + String.valueOf((int) timeBean.getMoney()));
		return convertView;
	}

	/**
	 * Holds the four child views, found once per inflated row, so reuse skips findViewById.
	 * view_head and view_foot are looked up, but getView does not change them.
	 */
	public class TimeViewHolder {
		View view_head, view_foot;
		TextView mTxt_time, mTxt_money;

		public TimeViewHolder(View itemView) {
			view_head = itemView.findViewById(R.id.view_head);
			view_foot = itemView.findViewById(R.id.view_foot);
			mTxt_time = itemView.findViewById(R.id.txt_time);
			mTxt_money = itemView.findViewById(R.id.txt_money);
		}
	}
}
