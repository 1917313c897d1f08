/*
 * Holds a paged list of user collection entries: the outer bean wraps a result that stores a page
 * total and a list of HXUserCollectBean items, with plain setters and getters and no forwarding
 * getters on the outer class.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public  class HXUserCollectListBean extends BaseBean {
    private HXUserCollectResult result;

    public HXUserCollectResult getResult() {
        return result;
    }

    public void setResult(HXUserCollectResult result) {
        this.result = result;
    }

    public class HXUserCollectResult{
        private int page_total;
        private List<HXUserCollectBean> list;

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public void setList(List<HXUserCollectBean> list) {
            this.list = list;
        }

        public int getPage_total() {
            return page_total;
        }

        public List<HXUserCollectBean> getList() {
            return list;
        }
    }
}
