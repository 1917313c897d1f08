/*
 * Binds shareholder rows with the item_share_holder_message layout: name, a masked value from
 * getP_hexin, the identity label and a share count. Delete and modify buttons sit in a swipe menu,
 * and setFrId decides which of them appear. Clicks on the two buttons and on the row content go to
 * three optional listeners. Each listener gets the row's layout position, read at click time.
 * setFrId must be called before rows are bound, because convert unboxes the flag.
 */
package com.priredor.hexin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.ShareHolderMessageEntity;

import java.util.List;

public class ShareHolderMessagerAdapter extends BaseQuickAdapter<ShareHolderMessageEntity.ShareHolderMessageContent, BaseViewHolder> {
    private float fr = 0;
    private String allMoney;
    /**
     * Read in convert through auto-unboxing, so a null value throws once a row binds.
     */
    private Boolean fr_id;
    /**
     * Holds the same list reference that is handed to the base adapter.
     */
    private List<ShareHolderMessageEntity.ShareHolderMessageContent> data;
    public ShareHolderMessagerAdapter(List<ShareHolderMessageEntity.ShareHolderMessageContent> data) {
        super(R.layout.item_share_holder_message, data);
        this.data = data;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
        fr = 0;
    }

    public void setFrId(Boolean fr_id){
        this.fr_id = fr_id;
    }
    @Override
    protected void convert(final BaseViewHolder helper, ShareHolderMessageEntity.ShareHolderMessageContent item) {

        final TextView tv_item_share_holder_del = helper.getView(R.id.tv_item_share_holder_del);
        final TextView tv_item_share_holder_modify = helper.getView(R.id.tv_item_share_holder_modify);
        LinearLayout ll_item_share_holder_content = helper.getView(R.id.ll_item_share_holder_content);

        helper.setText(R.id.tv_item_share_holder_1, item.getP_name());
        helper.setText(R.id.tv_item_share_holder_2, initPhont(item.getP_hexin()));
        helper.setText(R.id.tv_item_share_holder_3, "身份:"+item.getP_legal());
        // Integer division of the parsed string, e.g. "250" gives 2 and "99" gives 0; a
        // non-numeric value throws NumberFormatException.
        helper.setText(R.id.tv_item_share_holder_4,(Integer.valueOf(item.getP_percent())/100)+"股");


        // When true, delete shows on every row except those whose identity is "法人", and modify's
        // visibility is not touched here. When false, both buttons are hidden.
        if (fr_id){
            if (item.getP_legal().equals("法人")){
                tv_item_share_holder_del.setVisibility(View.GONE);
            }else{
                tv_item_share_holder_del.setVisibility(View.VISIBLE);
            }
        }else{
            tv_item_share_holder_modify.setVisibility(View.GONE);
            tv_item_share_holder_del.setVisibility(View.GONE);
        }

        tv_item_share_holder_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the item layout's root view is a SwipeMenuLayout. The menu is closed
                // before the listener runs, so the row is back in place when the callback acts.
                SwipeMenuLayout s = (SwipeMenuLayout)helper.getConvertView();
                s.quickClose();
                if (mOnModifyClickListener != null) {
                    // Reading getLayoutPosition inside the click handler gives the row's position
                    // now, not the one it had when bound.
                    mOnModifyClickListener.onModifyClick(helper.getLayoutPosition());
                }
            }
        });

        tv_item_share_holder_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeMenuLayout s = (SwipeMenuLayout)helper.getConvertView();
                s.quickClose();
                if (mOnDelClickListener != null) {
                    mOnDelClickListener.onDelClick(helper.getLayoutPosition());
                }
            }
        });

        ll_item_share_holder_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Each listener is optional; with none set, that click does nothing apart from closing the
     * swipe menu.
     */
    private OnModifyClickListener mOnModifyClickListener;

    public interface OnModifyClickListener {
        void onModifyClick(int position);
    }

    public void setOnModifyClickListener(OnModifyClickListener onModifyClickListener) {
        mOnModifyClickListener = onModifyClickListener;
    }

    private OnDelClickListener mOnDelClickListener;

    public interface OnDelClickListener {
        void onDelClick(int position);
    }

    public void setOnDelClickListener(OnDelClickListener onDelClickListener) {
        mOnDelClickListener = onDelClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Null, empty or shorter-than-7 values come back unchanged. Otherwise characters 3 to 6 become
     * asterisks, e.g. "13812345678" gives "138****5678" and "1234567" gives "123****".
     */
    private String initPhont(String phont) {
        if (TextUtils.isEmpty(phont) || phont.length() < 7) {
            return phont;
        }
        // mask the digits at positions 3..6
        phont = phont.substring(0, 3) + "****" + phont.substring(7);
        return phont;
    }

    private String initMoney(String money, String allMoney) {
        return allMoney.equals("0") ? "0%" : Utils.floatToStr((Float.valueOf(money) / Float.valueOf(allMoney) * 100), "0.00") + "%";
    }
}
