package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * Someone who liked a moment: the user id and avatar.
 */
public class ZanPictureBean implements Serializable {

    private String id;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
