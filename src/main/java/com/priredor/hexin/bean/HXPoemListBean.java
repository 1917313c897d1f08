/*
 * Holds a paged poem list directly on the outer bean: an int page_total, which is 0 until set, and
 * a list of HXPoemBean entries. The setter's parameter is named result but fills list.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 千股客-诗社
 */
public class HXPoemListBean extends BaseBean {

    private int page_total;
    private List<HXPoemBean> list;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<HXPoemBean> getList() {
        return list;
    }

    public void setList(List<HXPoemBean> result) {
        this.list = result;
    }
}
