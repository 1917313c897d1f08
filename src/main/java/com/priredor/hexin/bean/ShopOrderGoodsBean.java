/*
 * Holds one order line's name, image, count and price, all as text, for the extend_order_goods
 * list of ShopOrderBean.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * One line of goods of an order.
 */
public class ShopOrderGoodsBean implements Serializable {

    private String goods_name;
    private String goods_image_desc;
    /**
     * Count and price are strings, so a line total such as "2" times "9.50" needs both parsed
     * first, giving 19.00.
     */
    private String goods_num;
    private String goods_price;

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image_desc() {
        return goods_image_desc;
    }

    public void setGoods_image_desc(String goods_image_desc) {
        this.goods_image_desc = goods_image_desc;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
}
