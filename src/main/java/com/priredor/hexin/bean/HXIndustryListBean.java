/*
 * Holds the answer listing the industries a shop can choose from. Each one is an id and a display
 * name, both strings.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Shop industries to choose from.
 */
public class HXIndustryListBean extends BaseBean {

    /**
     * Null until set, so check for null before building a picker from it.
     */
    private List<HXIndustryBean> result;

    public List<HXIndustryBean> getResult() {
        return result;
    }

    public void setResult(List<HXIndustryBean> result) {
        this.result = result;
    }

    /**
     * The id is what gets sent back when an industry is chosen; the name is only displayed.
     */
    public static class HXIndustryBean implements Serializable {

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
