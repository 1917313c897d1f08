/*
 * Binds a list of shop entries to rows that show only each entry's name.
 */
package com.priredor.hexin.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.HXShopListBean;

import java.util.List;

public class HxShopUserAdapter extends BaseQuickAdapter<HXShopListBean.HXShopResultBean.HXShopBean,BaseViewHolder>{

    public HxShopUserAdapter(List<HXShopListBean.HXShopResultBean.HXShopBean> data) {
        super(R.layout.item_shopuser, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HXShopListBean.HXShopResultBean.HXShopBean item) {
        // The text is overwritten on every bind, so a recycled row needs no reset before this.
        helper.setText(R.id.tv_item_shopUser,item.getM_name());
    }
}
