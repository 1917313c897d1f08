/*
 * Binds bank cards into a pick list. Each row shows bank name, card type with the last four
 * digits, and a check mark when the card's id is marked true in the selection map. Top and bottom
 * spacer views follow the row's position, as in the stacked card list. The selection map is
 * exposed live through getMap.
 */
package com.priredor.hexin.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXBankListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXBankListSelectAdapter extends BaseQuickAdapter<HXBankListBean.HXBankBean, BaseViewHolder> {
    private List<HXBankListBean.HXBankBean> data;

    public HXBankListSelectAdapter(List<HXBankListBean.HXBankBean> data) {
        super(R.layout.adapter_hx_bank_list_select_item, data);
        this.data = data;
    }

    /**
     * Selection by card id. Callers change it through getMap, and rows reflect a change only when
     * they are bound again.
     */
    private Map<String, Boolean> map = new HashMap<>();

    public Map<String, Boolean> getMap() {
        return map;
    }

    @Override
    protected void convert(BaseViewHolder helper, HXBankListBean.HXBankBean item) {
        helper.setText(R.id.txt_bank_name, item.getBank_name());
        View view_top = helper.getView(R.id.view_top);
        View view_bottom = helper.getView(R.id.view_bottom);
        ImageView img_select = (ImageView) helper.getView(R.id.img_select);
        // A missing id or a false value hides the mark. The containsKey check keeps get from
        // returning null into the boolean test.
        if (map.containsKey(item.getId()) && map.get(item.getId())) {
            img_select.setVisibility(View.VISIBLE);
        } else {
            img_select.setVisibility(View.GONE);
        }
        String cardNum = item.getBank_number();
        if (cardNum.length() > 4) {
            // Example: number "12345678" gives the type followed by " (尾号5678)". Numbers of four
            // digits or fewer are shown whole.
            helper.setText(R.id.txt_card_type, item.getBank_type() + " (尾号" + cardNum.substring(cardNum.length() - 4) + ")");
        } else {
            helper.setText(R.id.txt_card_type, item.getBank_type() + " (尾号" + cardNum + ")");
        }
        // indexOf gives the first equal item's position. A lone card shows both spacer views, the
        // first of several only the top one, and the last only the bottom one.
        int position = data.indexOf(item);
        if (data.size() == 1) {
            view_top.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
        } else if (data.size() > 1) {
            if (position == 0) {
                view_top.setVisibility(View.VISIBLE);
                view_bottom.setVisibility(View.GONE);
            } else if (position == data.size() - 1) {
                view_top.setVisibility(View.GONE);
                view_bottom.setVisibility(View.VISIBLE);
            } else {
                view_top.setVisibility(View.GONE);
                view_bottom.setVisibility(View.GONE);
            }
        }
    }
}
