package com.priredor.hexin.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One cell of the apps tab: type 1 is an app (icon and name), type 0 a separator.
 */
public class AppYingYongEntity implements Serializable, MultiItemEntity {

    private int type;
    private int image;
    private String name;

    public AppYingYongEntity(int type, int image, String name) {
        this.type = type;
        this.image = image;
        this.name = name;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
