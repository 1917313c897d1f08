/*
 * Holds one page of help entries, a list of HelpBean items plus the total page count, with
 * BaseBean as the base type; fields are set and read only through plain accessors.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public  class HelpListBean extends BaseBean{
    private List<HelpBean> list;

    /**
     * A primitive int, so it reads 0 until set rather than null.
     */
    private int page_total;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<HelpBean> getList() {
        return list;
    }

    public void setList(List<HelpBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so instances are bound to an enclosing HelpListBean; every field is
     * a String, including the time fields and id, and each getter returns null until its setter
     * runs.
     */
    public class HelpBean{
        private String content;
        private String core_time;
        private String core_title;
        private String edition_time;
        private String edition_title;
        private  String id;

        public String getEdition_title() {
            return edition_title;
        }

        public void setEdition_title(String edition_title) {
            this.edition_title = edition_title;
        }

        public String getEdition_time() {
            return edition_time;
        }

        public void setEdition_time(String edition_time) {
            this.edition_time = edition_time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCore_title() {
            return core_title;
        }

        public void setCore_title(String core_title) {
            this.core_title = core_title;
        }

        public String getCore_time() {
            return core_time;
        }

        public void setCore_time(String core_time) {
            this.core_time = core_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
