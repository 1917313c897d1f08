package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * One choice of a poverty-relief picker: the name shown and the id sent.
 */
public class HXPovertySelectEntity implements Serializable {

    private String itemName;
    private String itemId;

    public HXPovertySelectEntity(String itemName, String itemId) {
        this.itemName = itemName;
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemId() {
        return itemId;
    }
}
