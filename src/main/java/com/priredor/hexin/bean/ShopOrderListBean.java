/*
 * Holds one page of a shop's orders: ShopOrderResultBean pairs a further-page flag with the order
 * list, and each ShopOrderBean carries its goods lines and buyer through ShopOrderGoodsBean and
 * ShopOrderBuyerBean. Paging rests on next_page rather than a page count, so the next page is
 * asked for only while it is 1. Setters store values with no checks.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a shop's orders.
 */
public class ShopOrderListBean extends BaseBean {

    /**
     * null until setResult is called; orders are reached through getResult().getOrder_list(), and
     * either step may return null.
     */
    private ShopOrderResultBean result;

    public ShopOrderResultBean getResult() {
        return result;
    }

    public void setResult(ShopOrderResultBean result) {
        this.result = result;
    }

    /**
     * next_page 1 means a further page exists.
     */
    public static class ShopOrderResultBean implements Serializable {

        /**
         * 0 when never set, which reads as no further page, so a missing value stops paging rather
         * than asking again.
         */
        private int next_page;
        private List<ShopOrderBean> order_list;

        public int getNext_page() {
            return next_page;
        }

        public void setNext_page(int next_page) {
            this.next_page = next_page;
        }

        public List<ShopOrderBean> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<ShopOrderBean> order_list) {
            this.order_list = order_list;
        }

        /**
         * order_state: "0" cancelled, "10" unpaid, "20" paid (to ship), "30" shipped, "40" received.
         */
        public static class ShopOrderBean implements Serializable {

            private String order_id;
            private String order_sn;
            private String add_time_desc;
            /**
             * order_amount is text as sent; it is not checked against the goods lines' prices
             * times counts.
             */
            private String order_amount;
            /**
             * A text code: compare it with "20", not the number 20; a value outside the five
             * listed has no meaning here.
             */
            private String order_state;
            /**
             * Display text kept apart from order_state, so the two can disagree when only one is
             * set.
             */
            private String state_desc;
            private List<ShopOrderGoodsBean> extend_order_goods;
            /**
             * The buyer of this order; null until set.
             */
            private ShopOrderBuyerBean extend_member;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getAdd_time_desc() {
                return add_time_desc;
            }

            public void setAdd_time_desc(String add_time_desc) {
                this.add_time_desc = add_time_desc;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getOrder_state() {
                return order_state;
            }

            public void setOrder_state(String order_state) {
                this.order_state = order_state;
            }

            public String getState_desc() {
                return state_desc;
            }

            public void setState_desc(String state_desc) {
                this.state_desc = state_desc;
            }

            public List<ShopOrderGoodsBean> getExtend_order_goods() {
                return extend_order_goods;
            }

            public void setExtend_order_goods(List<ShopOrderGoodsBean> extend_order_goods) {
                this.extend_order_goods = extend_order_goods;
            }

            public ShopOrderBuyerBean getExtend_member() {
                return extend_member;
            }

            public void setExtend_member(ShopOrderBuyerBean extend_member) {
                this.extend_member = extend_member;
            }
        }
    }
}
