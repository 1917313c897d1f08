/*
 * Carries one page of a user's shops in two levels: the outer bean wraps a result holder, which
 * keeps last as a string and the list of shops. getLast and getList on the outer bean reach
 * through that holder, so setResult, or deserialization, has to fill it before either shortcut is
 * called. Each shop row keeps its ids, name and two type codes as strings, with no parsing or
 * checks.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's shops; last is the total number of shops.
 */
public class HXShopListBean extends BaseBean {

    private HXShopResultBean result;

    /**
     * Shortcut into result; throws NullPointerException when result is null.
     */
    public String getLast() {
        // last stays a string here, so a caller that needs a number parses it itself, and a
        // non-numeric value fails there rather than in this bean.
        return getResult().getLast();
    }

    /**
     * Shortcut into result; throws NullPointerException when result is null.
     */
    public List<HXShopResultBean.HXShopBean> getList() {
        return getResult().getList();
    }

    public HXShopResultBean getResult() {
        return result;
    }

    public void setResult(HXShopResultBean result) {
        this.result = result;
    }

    public static class HXShopResultBean implements Serializable {

        private String last;
        /**
         * May be null or empty when the page has no shops; the outer getList returns this same
         * reference, so changes a caller makes to it show here.
         */
        private List<HXShopBean> list;

        public String getLast() {
            return last;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public List<HXShopBean> getList() {
            return list;
        }

        public void setList(List<HXShopBean> list) {
            this.list = list;
        }

        /**
         * Shop row: m_id and merchant_id are separate fields kept side by side, and so are the
         * codes m_type and m_shop_type; none of them are validated or compared here.
         */
        public static class HXShopBean implements Serializable {

            private String m_id;
            private String m_name;
            private String m_type;
            private String m_shop_type;
            private String merchant_id;

            public String getM_id() {
                return m_id;
            }

            public void setM_id(String m_id) {
                this.m_id = m_id;
            }

            public String getM_name() {
                return m_name;
            }

            public void setM_name(String m_name) {
                this.m_name = m_name;
            }

            public String getM_type() {
                return m_type;
            }

            public void setM_type(String m_type) {
                this.m_type = m_type;
            }

            public String getM_shop_type() {
                return m_shop_type;
            }

            public void setM_shop_type(String m_shop_type) {
                this.m_shop_type = m_shop_type;
            }

            public String getMerchant_id() {
                return merchant_id;
            }

            public void setMerchant_id(String merchant_id) {
                this.merchant_id = merchant_id;
            }
        }
    }
}
