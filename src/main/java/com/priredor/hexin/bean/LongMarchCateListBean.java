/*
 * Wraps the list of news categories from the server, each an id and a name kept as strings and
 * returned without checks.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * News categories (the tabs of the news screen).
 */
public class LongMarchCateListBean extends BaseBean {

    /**
     * Null until set; getResult hands back this same list, so a caller's changes appear here.
     */
    private List<LongMarchCateBean> result;

    public List<LongMarchCateBean> getResult() {
        return result;
    }

    public void setResult(List<LongMarchCateBean> result) {
        this.result = result;
    }

    public static class LongMarchCateBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
