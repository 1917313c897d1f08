package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of videos (the answer's result): data and the number of pages.
 */
public class HXVideoContentListBean implements Serializable {

    private List<HXVideoContentBean> data;
    private int pageNum;

    public List<HXVideoContentBean> getData() {
        return data;
    }

    public void setData(List<HXVideoContentBean> data) {
        this.data = data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
