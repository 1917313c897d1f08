/*
 * Holds a paged list of uploaded-file entries directly on the outer bean, next to an int
 * page_total, with no intermediate result object.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

/**
 * 千股客-我的-个人认证-传文件
 */
public class HXDocsFilesListBean extends BaseBean {

    /**
     * Defaults to 0 until it is set.
     */
    private int page_total;
    private List<HXDocsFilesBean> result;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    /**
     * Exposes the result field under the name list. getList and setList read and replace the same
     * reference.
     */
    public List<HXDocsFilesBean> getList() {
        return result;
    }

    public void setList(List<HXDocsFilesBean> result) {
        this.result = result;
    }

    /**
     * Each entry keeps its id, medal_type and medal_type_time as strings, including the time
     * value.
     */
    public class HXDocsFilesBean {
        private String id;
        private String medal_type;
        private String medal_type_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMedal_type() {
            return medal_type;
        }

        public void setMedal_type(String medal_type) {
            this.medal_type = medal_type;
        }

        public String getMedal_type_time() {
            return medal_type_time;
        }

        public void setMedal_type_time(String medal_type_time) {
            this.medal_type_time = medal_type_time;
        }
    }
}
