/*
 * Models a bonus-record response in three layers: the outer bean's result holds a count string and
 * a list of records, each with money, ts and action_sn strings. getCount and getList reach through
 * result, so result must be set before either is called.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 乐花圈-奖励记录表
 */
public class HXBonusRecordListBean extends BaseBean {

    private HXBonusRecordResultBean result;

    /**
     * There is no null check on result, so this fails with NullPointerException until a response
     * has been set.
     */
    public String getCount() {
        return getResult().getCount();
    }

    /**
     * Unlike the bill bean, the inner field here is named list, so this forwards to getList rather
     * than getResult.
     */
    public List<HXBonusRecordResultBean.HXBonusRecordBean> getList() {
        return getResult().getList();
    }

    public HXBonusRecordResultBean getResult() {
        return result;
    }

    public void setResult(HXBonusRecordResultBean result) {
        this.result = result;
    }

    public class HXBonusRecordResultBean {
        private String count;
        private List<HXBonusRecordBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<HXBonusRecordBean> getList() {
            return list;
        }

        public void setList(List<HXBonusRecordBean> list) {
            this.list = list;
        }

        public class HXBonusRecordBean {
            private String money;
            private String ts;
            private String action_sn;

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getTs() {
                return ts;
            }

            public void setTs(String ts) {
                this.ts = ts;
            }

            public String getAction_sn() {
                return action_sn;
            }

            public void setAction_sn(String action_sn) {
                this.action_sn = action_sn;
            }
        }
    }
}
