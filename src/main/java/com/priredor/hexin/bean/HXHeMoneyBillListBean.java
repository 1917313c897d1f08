/*
 * Models a paged bill response: result holds an int page_total and a list of HXHeMoneyBillBean
 * entries, and the outer getters forward to it.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 和币账单
 */
public class HXHeMoneyBillListBean extends BaseBean {

    private HXHeMoneyBillResultBean result;

    /**
     * Forwards to result with no null check, so result must be set first. An unset page_total
     * reads as 0.
     */
    public int getPage_total() {
        return getResult().getPage_total();
    }

    public List<HXHeMoneyBillBean> getList() {
        return getResult().getList();
    }

    public HXHeMoneyBillResultBean getResult() {
        return result;
    }

    public void setResult(HXHeMoneyBillResultBean result) {
        this.result = result;
    }

    /**
     * Inner, non-static holder of the page data.
     */
    public class HXHeMoneyBillResultBean {
        private int page_total;
        private List<HXHeMoneyBillBean> list;

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public List<HXHeMoneyBillBean> getList() {
            return list;
        }

        public void setList(List<HXHeMoneyBillBean> list) {
            this.list = list;
        }
    }
}
