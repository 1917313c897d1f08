/*
 * One entry of the games list. It keeps the game's id, name, icon, address, orientation flag and a
 * He-money value as strings. Nothing is converted or checked, so the values are passed on exactly
 * as received.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * One game of the games list; isacross "0" opens it in landscape, anything else upright.
 */
public class HXGameBean implements Serializable {

    private String id;
    private String name;
    private String avatar;
    /**
     * The address the game is opened with; it is stored exactly as received.
     */
    private String url;
    /**
     * A string, not a boolean: "0" gives landscape, and any other value, even null, gives upright,
     * so compare with "0".equals(...) to avoid a NullPointerException.
     */
    private String isacross;
    /**
     * Kept as text, so amounts are not rounded; parse it before doing any arithmetic.
     */
    private String he_money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsacross() {
        return isacross;
    }

    public void setIsacross(String isacross) {
        this.isacross = isacross;
    }

    public String getHe_money() {
        return he_money;
    }

    public void setHe_money(String he_money) {
        this.he_money = he_money;
    }
}
