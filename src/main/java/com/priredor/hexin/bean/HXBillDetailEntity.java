package com.priredor.hexin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of a bill detail list: type 1 holds an HXBillDetailBean, type 2 is a divider
 * (object null), type 3 a bill row.
 */
public class HXBillDetailEntity implements Serializable, MultiItemEntity {

    private int type;
    private Object object;

    public HXBillDetailEntity(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
