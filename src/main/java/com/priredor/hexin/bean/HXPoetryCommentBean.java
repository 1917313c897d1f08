/*
 * Models a paged comment list: result holds an int page_total and a list of HXPoetryCommentOneBean
 * entries, and getPage_total and getList forward to it.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 诗评分享
 */
public class HXPoetryCommentBean extends BaseBean {

    private CommentResultBean result;

    /**
     * Forwards through result with no null check, so it throws NullPointerException until
     * setResult has been called. getList behaves the same way.
     */
    public int getPage_total() {
        return getResult().getPage_total();
    }

    public List<HXPoetryCommentOneBean> getList() {
        return getResult().getList();
    }

    public CommentResultBean getResult() {
        return result;
    }

    public void setResult(CommentResultBean result) {
        this.result = result;
    }

    public class CommentResultBean {
        private int page_total;
        private List<HXPoetryCommentOneBean> list;

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public List<HXPoetryCommentOneBean> getList() {
            return list;
        }

        public void setList(List<HXPoetryCommentOneBean> list) {
            this.list = list;
        }
    }
}
