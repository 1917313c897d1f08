/*
 * Carries the details of one payment as a Serializable object: the user id and isMoney value come
 * from the only constructor, while pay type, sub type, fr_id, amount, remarks, user name, shop
 * card and user image are added through setters.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

public class PayEntity implements Serializable{
    private int payType;
    private int subType;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getFr_id() {
        return fr_id;
    }

    public void setFr_id(String fr_id) {
        this.fr_id = fr_id;
    }

    private String fr_id;
    /**
     * TYPE_PERSON and TYPE_SHOP are public constants with values 1 and 2; nothing in this class
     * reads them, and setPayType stores any int without checking it against them.
     */
    public static final int TYPE_PERSON=1;

    public int getIsMoney() {
        return isMoney;
    }

    public void setIsMoney(int isMoney) {
        this.isMoney = isMoney;
    }

    private int isMoney;

    public int getPayType() {

        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public static final int TYPE_SHOP=2;
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    private String remarks;
    /**
     * Amount kept as a String, so callers parse it before any arithmetic.
     */
    private String money;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getShop_card() {
        return shop_card;
    }

    public void setShop_card(String shop_card) {
        this.shop_card = shop_card;
    }



    private String user_name;
    private String shop_card;
    private String user_img;

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }
    /**
     * There is no no-argument constructor, so every instance starts with a user id and isMoney,
     * and all other fields stay null or 0 until their setters run.
     */
    public PayEntity(String user_id, int isMoney) {
        this.user_id = user_id;
        this.isMoney = isMoney;
    }
}
