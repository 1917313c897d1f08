/*
 * Models a paged bill-record response in three nested layers: the outer bean holds a result
 * object, which holds a count string and a list of bill entries. getCount and getList are
 * shortcuts that reach through result to the inner layer, so result must be set before either is
 * called. The nested classes are inner, not static, so each inner instance is tied to an instance
 * of its enclosing class.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 乐花圈-账目记录
 */
public class HXBillListBean extends BaseBean {

    private HXBillResultBean result;

    /**
     * Delegates to result without a check, so before setResult this throws NullPointerException
     * rather than returning null.
     */
    public String getCount() {
        return getResult().getCount();
    }

    /**
     * Returns the inner list under a shorter name. The inner getter is called getResult because
     * the nested field is also named result.
     */
    public List<HXBillResultBean.HXBillBean> getList() {
        return getResult().getResult();
    }

    public HXBillResultBean getResult() {
        return result;
    }

    public void setResult(HXBillResultBean result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so creating one needs an HXBillListBean instance. count is kept as
     * text rather than as a number.
     */
    public class HXBillResultBean {
        private String count;
        private List<HXBillBean> result;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<HXBillBean> getResult() {
            return result;
        }

        public void setResult(List<HXBillBean> result) {
            this.result = result;
        }

        /**
         * One bill entry. Every field, including the money amounts and ts, is stored as an
         * unparsed string, so callers must convert values before doing arithmetic or ordering.
         */
        public class HXBillBean {
            private String action_sn;
            private String user_name;
            private String account_type;
            private String io;
            private String money;
            private String res_money;
            private String reason;
            private String reason_name;
            private String detail;
            private String ts;

            public String getAction_sn() {
                return action_sn;
            }

            public void setAction_sn(String action_sn) {
                this.action_sn = action_sn;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getAccount_type() {
                return account_type;
            }

            public void setAccount_type(String account_type) {
                this.account_type = account_type;
            }

            public String getIo() {
                return io;
            }

            public void setIo(String io) {
                this.io = io;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getRes_money() {
                return res_money;
            }

            public void setRes_money(String res_money) {
                this.res_money = res_money;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getReason_name() {
                return reason_name;
            }

            public void setReason_name(String reason_name) {
                this.reason_name = reason_name;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getTs() {
                return ts;
            }

            public void setTs(String ts) {
                this.ts = ts;
            }
        }
    }
}
