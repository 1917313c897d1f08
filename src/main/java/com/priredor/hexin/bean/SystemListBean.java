/*
 * Holds a page count and a list of SystemBean notices on top of BaseBean. All of it is set and
 * read through plain accessors, with no parsing of its own.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class SystemListBean extends BaseBean {

    /**
     * Zero until setPage_total is called.
     */
    private int page_total;
    /**
     * Null until setList is called, so callers must check it before iterating.
     */
    private List<SystemBean> list;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<SystemBean> getList() {
        return list;
    }

    public void setList(List<SystemBean> list) {
        this.list = list;
    }

    /**
     * Inner, non-static class, so creating one in code needs an enclosing SystemListBean instance,
     * as in outer.new SystemBean().
     */
    public class SystemBean {
        /**
         * The push flag is an int, unlike the other notice fields, which are strings.
         */
        public int getPush() {
            return push;
        }

        public void setPush(int push) {
            this.push = push;
        }

        //通知ID
        private String id ;
        //通知标题
        private String xi_title;
        //通知内容
        private String xi_content;
        //通知时间
        private String xi_time;
        //阅读人
        private String xi_read;
        //是否推送
        private int push;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getXi_title() {
            return xi_title;
        }

        public void setXi_title(String xi_title) {
            this.xi_title = xi_title;
        }

        public String getXi_content() {
            return xi_content;
        }

        public void setXi_content(String xi_content) {
            this.xi_content = xi_content;
        }

        public String getXi_time() {
            return xi_time;
        }

        public void setXi_time(String xi_time) {
            this.xi_time = xi_time;
        }

        public String getXi_read() {
            return xi_read;
        }

        public void setXi_read(String xi_read) {
            this.xi_read = xi_read;
        }
    }
}
