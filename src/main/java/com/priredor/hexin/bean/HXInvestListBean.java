/*
 * Models an investment-detail response in three layers: the outer bean's result is an
 * HXInverstResultBean holding a count string and a list of investment entries. getCount and
 * getList forward through result, so both require result to be set before they are called. Both
 * nested classes are non-static inner classes, so each instance is bound to an instance of its
 * enclosing class.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 乐花圈-单笔投资详情
 */
public class HXInvestListBean extends BaseBean {

    private HXInverstResultBean result;

    /**
     * Dereferences result without a check, so before setResult this throws NullPointerException
     * instead of returning null.
     */
    public String getCount() {
        return getResult().getCount();
    }

    /**
     * Forwards to the inner getResult, because the nested list field is itself named result. The
     * list is returned as stored, not copied.
     */
    public List<HXInverstResultBean.HXInvestBean> getList() {
        return getResult().getResult();
    }

    public HXInverstResultBean getResult() {
        return result;
    }

    public void setResult(HXInverstResultBean result) {
        this.result = result;
    }

    /**
     * Holds count as a string, so callers must parse it before comparing or adding. The list stays
     * null until it is set.
     */
    public class HXInverstResultBean {
        private String count;
        private List<HXInvestBean> result;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<HXInvestBean> getResult() {
            return result;
        }

        public void setResult(List<HXInvestBean> result) {
            this.result = result;
        }

        /**
         * One investment entry with eleven string fields. It carries two separate user id and name
         * pairs, one with the _l suffix and one with _i, and money and the ts_repay values are
         * unparsed text.
         */
        public class HXInvestBean {
            private String id;
            private String user_id_l;
            private String user_name_l;
            private String user_id_i;
            private String user_name_i;
            private String money;
            private String bid_id;
            private String bid_name;
            /**
             * Both repayment times are strings, so comparing ts_repay_due with ts_repay needs
             * conversion first.
             */
            private String ts_repay_due;
            private String ts_repay;
            private String state;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUser_id_l() {
                return user_id_l;
            }

            public void setUser_id_l(String user_id_l) {
                this.user_id_l = user_id_l;
            }

            public String getUser_name_l() {
                return user_name_l;
            }

            public void setUser_name_l(String user_name_l) {
                this.user_name_l = user_name_l;
            }

            public String getUser_id_i() {
                return user_id_i;
            }

            public void setUser_id_i(String user_id_i) {
                this.user_id_i = user_id_i;
            }

            public String getUser_name_i() {
                return user_name_i;
            }

            public void setUser_name_i(String user_name_i) {
                this.user_name_i = user_name_i;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getBid_id() {
                return bid_id;
            }

            public void setBid_id(String bid_id) {
                this.bid_id = bid_id;
            }

            public String getBid_name() {
                return bid_name;
            }

            public void setBid_name(String bid_name) {
                this.bid_name = bid_name;
            }

            public String getTs_repay_due() {
                return ts_repay_due;
            }

            public void setTs_repay_due(String ts_repay_due) {
                this.ts_repay_due = ts_repay_due;
            }

            public String getTs_repay() {
                return ts_repay;
            }

            public void setTs_repay(String ts_repay) {
                this.ts_repay = ts_repay;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
