/*
 * Wraps one order in a list item that reports a layout type to a multi-type adapter through
 * getItemType.
 */
package com.priredor.hexin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ShopOrderMultiBean implements MultiItemEntity {
    //头部
    public static final int HEADER = 1;
    //中间
    public static final int BODY = 2;
    // 底部
    public static final int FOOTER = 3;
    /**
     * Holds HEADER, BODY or FOOTER by convention. The two-argument constructor stores whatever int
     * it receives without checking it.
     */
    private int itemType; //样式类型
    private ShopOrderListBean.ShopOrderResultBean.ShopOrderBean orderBean;

    public ShopOrderMultiBean(int itemType, ShopOrderListBean.ShopOrderResultBean.ShopOrderBean orderBean) {
        this.itemType = itemType;
        this.orderBean = orderBean;
    }

    /**
     * Leaves orderBean null and marks the item as BODY.
     */
    public ShopOrderMultiBean() {
        this.itemType = BODY;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
