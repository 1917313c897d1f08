package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of profit-account movements; count is the total number of records.
 */
public class HXProfitListBean extends BaseBean {

    private HXProfitBeanResult result;

    /**
     * Shortcut into result; throws NullPointerException when result is null.
     */
    public String getCount() {
        return getResult().getCount();
    }

    /**
     * Shortcut into result; throws NullPointerException when result is null.
     */
    public List<HXProfitBeanResult.HXProfitBean> getList() {
        return getResult().getResult();
    }

    public HXProfitBeanResult getResult() {
        return result;
    }

    public void setResult(HXProfitBeanResult result) {
        this.result = result;
    }

    public static class HXProfitBeanResult implements Serializable {

        private String count;
        private List<HXProfitBean> result;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<HXProfitBean> getResult() {
            return result;
        }

        public void setResult(List<HXProfitBean> result) {
            this.result = result;
        }

        /**
         * money in cents (an integer string); io "0" means money in; ts the time.
         */
        public static class HXProfitBean implements Serializable {

            private String money;
            private String io;
            private String ts;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getIo() {
                return io;
            }

            public void setIo(String io) {
                this.io = io;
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
