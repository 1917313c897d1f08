/*
 * Lists red packets the user received or sent. Each row shows the date, the amount in yuan from a
 * cents string, and a label that depends on direction. Received rows name the source and mark
 * random-amount packets. Sent rows show a claim count with a finished or expired prefix and the
 * packet style.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.RedPacketBean;

import java.util.List;

public class HXReceiveEmitRedPacketAdapter extends BaseQuickAdapter<RedPacketBean.RedPacketResult, BaseViewHolder> {

    public HXReceiveEmitRedPacketAdapter(List<RedPacketBean.RedPacketResult> data) {
        super(R.layout.adapter_item_receive_emit_red_packet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketBean.RedPacketResult item) {
        helper.setText(R.id.tv_red_packet_date, item.getTs());

        // The amount string is parsed as a float and divided by 100, e.g. "250" → 2.5 → "2.50元". A
        // non-numeric string throws.
        float money = Float.valueOf(item.getMoney()) / 100;
        helper.setText(R.id.tv_red_packet_money, Utils.floatToStr(money, "0.00") + "元");

        RedPacketBean.RedPacketInfo info = item.getInfo();
        TextView mTxt_pin = (TextView) helper.getView(R.id.txt_icon_pin);

        // Only io "0" counts as received; every other value is treated as sent.
        if (item.getIo().equals("0")) {//收到
            helper.setVisible(R.id.tv_is_neck, false);
            if (info != null) {
                // A send_user of "-1" marks an official packet. Types "3", "4" and "5" get their
                // own labels, and any other type falls back to the activity label.
                if (info.getSend_user().equals("-1")) {//官方
                    if(info.getType().equals("3")){
                        helper.setText(R.id.red_packet_type,"活动红包");
                    }else if(info.getType().equals("4")){
                        helper.setText(R.id.red_packet_type,"定时红包");
                    }else if(info.getType().equals("5")){
                        helper.setText(R.id.red_packet_type,"推荐红包");
                    }else{
                        helper.setText(R.id.red_packet_type,"活动红包");
                    }
                } else {//用户
                    // Packets from a user show the sender's nickname in place of a type label.
                    helper.setText(R.id.red_packet_type, info.getNick_name());
                }

                // Style "2" shows the "拼" marker. Both branches set visibility so recycled rows
                // are reset.
                if (info.getStyle().equals("2")){//拼手气红包
                    mTxt_pin.setVisibility(View.VISIBLE);
                }else {
                    mTxt_pin.setVisibility(View.GONE);
                }

            } else {
                // Without info the sender is shown as unknown and no marker is drawn.
                helper.setText(R.id.red_packet_type, "未知人");
                mTxt_pin.setVisibility(View.GONE);
            }

        } else {//发出
            mTxt_pin.setVisibility(View.GONE);
            helper.setVisible(R.id.tv_is_neck, true);
            if (info != null) {
                // Status "1" gets the finished prefix and "3" the expired prefix. Any other status
                // shows only the counts, e.g. 3 received of 5 sent gives "3/5个".
                if(info.getStatus().equals("1")){ //已领完
                    helper.setText(R.id.tv_is_neck, "已领完 " + info.getReceive_count() + "/" + info.getSent_count() + "个");
                }else if(info.getStatus().equals("3")){//已过期
                    helper.setText(R.id.tv_is_neck, "已过期 " + info.getReceive_count() + "/" + info.getSent_count() + "个");
                }else{
                    helper.setText(R.id.tv_is_neck, info.getReceive_count() + "/" + info.getSent_count() + "个");
                }

                if (info.getStyle().equals("2")){//拼手气红包
                    helper.setText(R.id.red_packet_type,"拼手气红包");
                }else{
                    helper.setText(R.id.red_packet_type,"普通红包");
                }
            }else {
                // Without info the row falls back to "0/0个" and an unknown-packet label.
                helper.setText(R.id.tv_is_neck, "0/0个");
                helper.setText(R.id.red_packet_type,"未知红包");

            }
        }

    }
}
