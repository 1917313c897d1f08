/*
 * Binds bank cards into list rows showing bank name, card type and the last four digits of the
 * number. Each row's background, padding and top or bottom spacer views are chosen from the row's
 * position in the list. This lets the cards draw as one stacked group: a single card, or a top,
 * middle and bottom run. A long press on a row hands its card to the listener set through
 * setOnItemClickListener.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXBankListBean;

import java.util.List;

public class HXBankListAdapter extends BaseQuickAdapter<HXBankListBean.HXBankBean, BaseViewHolder> {
    /**
     * The same list is passed to the base adapter. It is kept here to look up each row's position
     * and the list size.
     */
    private List<HXBankListBean.HXBankBean> data;

    public HXBankListAdapter(List<HXBankListBean.HXBankBean> data) {
        super(R.layout.adapter_hx_bank_list_item, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HXBankListBean.HXBankBean item) {
        helper.setText(R.id.txt_bank_name, item.getBank_name());
        helper.setText(R.id.txt_card_type, item.getBank_type());
        View view_top = helper.getView(R.id.view_top);
        View view_bottom = helper.getView(R.id.view_bottom);
        String cardNum = item.getBank_number();
        // Example: "12345678" shows "5678". A number of four digits or fewer is shown whole.
        if (cardNum.length() > 4) {
            helper.setText(R.id.txt_card_num, cardNum.substring(cardNum.length() - 4));
        } else {
            helper.setText(R.id.txt_card_num, cardNum);
        }
        // indexOf returns the first match, so equal items repeated in the list get the first one's
        // style. An item not in the list gives -1, which falls to the middle style when there are
        // two or more cards.
        int position = data.indexOf(item);
        RelativeLayout mLay_rela_item = (RelativeLayout) helper.getView(R.id.lay_rela_item);
        // Padding is set in pixels, so the dp values are converted for the screen density first.
        int padding_35 = Utils.dipTopx(mContext, 35.0F);
        int padding_5 = Utils.dipTopx(mContext, 5.0F);
        // A lone card shows both spacer views and gets 35dp padding on every side.
        if (data.size() == 1) {
            view_top.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
            mLay_rela_item.setBackground(mContext.getResources().getDrawable(R.drawable.icon_card_one_bg));
            mLay_rela_item.setPadding(padding_35, padding_35, padding_35, padding_35);
        } else if (data.size() > 1) {
            // Example with three cards: position 0 gets the top background, 1 the centre and 2 the
            // bottom. Top and centre rows use a 5dp bottom padding, and only the last row gets
            // 35dp.
            if (position == 0) {
                view_top.setVisibility(View.VISIBLE);
                view_bottom.setVisibility(View.GONE);
                mLay_rela_item.setBackground(mContext.getResources().getDrawable(R.drawable.icon_card_top_bg));
                mLay_rela_item.setPadding(padding_35, padding_35, padding_35, padding_5);
            } else if (position == data.size() - 1) {
                view_top.setVisibility(View.GONE);
                view_bottom.setVisibility(View.VISIBLE);
                mLay_rela_item.setBackground(mContext.getResources().getDrawable(R.drawable.icon_card_bottom_bg));
                mLay_rela_item.setPadding(padding_35, padding_35, padding_35, padding_35);
            } else {
                view_top.setVisibility(View.GONE);
                view_bottom.setVisibility(View.GONE);
                mLay_rela_item.setBackground(mContext.getResources().getDrawable(R.drawable.icon_card_center_bg));
                mLay_rela_item.setPadding(padding_35, padding_35, padding_35, padding_5);
            }
        }

        mLay_rela_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongClickListener(item);
                }
                // Returning false leaves the press unconsumed, so a click handler on this row
                // would still run on release.
                return false;
            }
        });
    }

    /**
     * Stays null until set, and while null, long presses do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onLongClickListener(HXBankListBean.HXBankBean item);
    }
}
