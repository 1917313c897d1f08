/*
 * Holds the buyer's name and mobile number for one order, as text in ShopOrderBean's
 * extend_member; both stay null until set.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * The buyer of an order.
 */
public class ShopOrderBuyerBean implements Serializable {

    private String member_name;
    private String member_mobile;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public void setMember_mobile(String member_mobile) {
        this.member_mobile = member_mobile;
    }
}
