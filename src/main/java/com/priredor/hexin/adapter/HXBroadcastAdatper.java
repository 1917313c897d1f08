/*
 * Lists radio stations with name, description, listener count and a picture loaded through Glide.
 * Play state lives in two maps keyed by station id. initMap seeds them, convert reads playMap to
 * choose the play or pause icon, and the play button toggles the state. A play click clears the
 * previously clicked station if it differs, refreshes the whole list and reports the new state to
 * the listener. The header and catalogue areas simply forward the station to the listener.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.bean.HXBroadcastListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXBroadcastAdatper extends BaseQuickAdapter<HXBroadcastListBean.HXBroad.HXBroadList, BaseViewHolder> {
    private RequestOptions options;

    /**
     * True means the station is shown as playing, with the pause icon.
     */
    private Map<String, Boolean> playMap = new HashMap<>();
    /**
     * Set to false alongside playMap here, and read through getPauseMap.
     */
    private Map<String, Boolean> pauseMap = new HashMap<>();

    public HXBroadcastAdatper(List<HXBroadcastListBean.HXBroad.HXBroadList> data) {
        super(R.layout.adapter_broadcast_list_item, data);
        // The small default image shows while a station picture loads or when none is loaded.
        options = new RequestOptions().placeholder(R.drawable.default_small);
    }

    public Map<String, Boolean> getPlayMap() {
        return playMap;
    }

    public Map<String, Boolean> getPauseMap() {
        return pauseMap;
    }

    /**
     * Only ids not yet in playMap are added, so states already set survive when more stations are
     * appended. Both maps are seeded together, based on playMap alone.
     */
    public void initMap(List<HXBroadcastListBean.HXBroad.HXBroadList> lists) {
        for (HXBroadcastListBean.HXBroad.HXBroadList broadBean : lists) {
            if (!playMap.containsKey(broadBean.getId())) {
                playMap.put(broadBean.getId(), false);
                pauseMap.put(broadBean.getId(), false);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final HXBroadcastListBean.HXBroad.HXBroadList item) {
        helper.setText(R.id.txt_broadcast_name, item.getRadio_name());
        helper.setText(R.id.txt_dec, item.getRadio_detail());
        // The count is shown with "人" appended, e.g. 12 becomes "12人".
        helper.setText(R.id.txt_listen_num, item.getListen_count() + "人");

        ImageView mImg_broadcast = (ImageView) helper.getView(R.id.img_broadcast);

        Glide.with(mContext).load(item.getRadio_pic()).apply(options).into(mImg_broadcast);

        ImageView view = (ImageView) helper.getView(R.id.img_play);
        // The containsKey check keeps get from returning null into the boolean test; unknown ids
        // show the play icon.
        if (playMap.containsKey(item.getId()) && playMap.get(item.getId())) {
            helper.setImageResource(R.id.img_play, R.drawable.icon_btn_pause);
        } else {
            helper.setImageResource(R.id.img_play, R.drawable.icon_btn_play);
        }

        helper.setOnClickListener(R.id.lay_rela_btn_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A station with a null or empty current program list cannot play and only shows a
                // toast.
                if (item.getCurrent_play() != null && item.getCurrent_play().size() != 0) {
                    // Example: play A marks A true. Then play B resets A in both maps and marks B
                    // true, so A's icon goes back to play. Then play B again marks B false.
                    if (oldItem != null) {
                        if (!oldItem.getId().equals(item.getId())) {
                            playMap.put(oldItem.getId(), false);
                            pauseMap.put(oldItem.getId(), false);
                        }
                    }
                    // Toggles the state: true becomes false, and false or missing becomes true.
                    if (playMap.containsKey(item.getId()) && playMap.get(item.getId())) {
                        playMap.put(item.getId(), false);
                    } else {
                        playMap.put(item.getId(), true);
                    }
                    // The whole list is refreshed because the previously playing station's row may
                    // also change.
                    notifyDataSetChanged();

                    if (onBroadcastItemCliclListener != null) {
                        // The value was just put, so get cannot return null here. oldItem is
                        // updated only when a listener is set.
                        onBroadcastItemCliclListener.onBroadcastPlayClick(item, playMap.get(item.getId()));
                        oldItem = item;
                    }
                } else {
                    ToastUtil.showToast(mContext, "该电台暂无播放节目");
                }
            }
        });

        helper.setOnClickListener(R.id.lay_rela_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBroadcastItemCliclListener != null) {
                    onBroadcastItemCliclListener.onBroadcastItemClick(item);
                }
            }
        });
        helper.setOnClickListener(R.id.lay_linear_btn_mulu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBroadcastItemCliclListener != null) {
                    onBroadcastItemCliclListener.onBroadcastProgramClick(item);
                }
            }
        });
    }

    /**
     * The last station reported through a play click; null until the first one.
     */
    private HXBroadcastListBean.HXBroad.HXBroadList oldItem;

    private OnBroadcastItemCliclListener onBroadcastItemCliclListener;

    public void setOnBroadcastItemCliclListener(OnBroadcastItemCliclListener onBroadcastItemCliclListener) {
        this.onBroadcastItemCliclListener = onBroadcastItemCliclListener;
    }

    public interface OnBroadcastItemCliclListener {
        void onBroadcastProgramClick(HXBroadcastListBean.HXBroad.HXBroadList item);

        void onBroadcastItemClick(HXBroadcastListBean.HXBroad.HXBroadList item);

        void onBroadcastPlayClick(HXBroadcastListBean.HXBroad.HXBroadList item, boolean isPlaying);
    }
}
