/*
 * Carries the payment fields of one Alipay order answer as plain strings. Nothing here checks or
 * converts them; each getter returns exactly what was set, or null if it never was.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * Order data the server hands back for an Alipay payment.
 */
public class AlipayResultBean implements Serializable {

    private String app_id;
    /**
     * This class only stores the value as received with the order; it does no signing or checking.
     */
    private String private_key;
    private String shop_title;
    private String shop_content;
    private String order;
    /**
     * Kept as text as received, so no rounding or number parsing happens here; callers that need a
     * number must parse it.
     */
    private String money;
    /**
     * Returned unchanged; this class neither checks nor builds the URL.
     */
    private String url;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getShop_content() {
        return shop_content;
    }

    public void setShop_content(String shop_content) {
        this.shop_content = shop_content;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
