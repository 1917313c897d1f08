package com.priredor.hexin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the moments feed: the item type and the bean it shows.
 */
public class HXQuanMultiEntity implements Serializable, MultiItemEntity {

    private int type;
    private Object object;

    public HXQuanMultiEntity(int type, Object object) {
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
