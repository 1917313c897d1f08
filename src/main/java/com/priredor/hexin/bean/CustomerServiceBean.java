/*
 * A customer-service account with its id, display name and avatar, all held as strings. This class
 * only stores them, and each getter returns the stored value or null.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * A customer-service account, sent with the login answer.
 */
public class CustomerServiceBean implements Serializable {

    private String id;
    private String nick_name;
    /**
     * Stored as given; nothing here loads or checks it.
     */
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
