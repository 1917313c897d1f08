/*
 * Wraps the list of video categories from the server, each category an id and a name kept as
 * strings and returned without checks.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Video categories (the tabs of the video screen).
 */
public class HXVideoCateListBean extends BaseBean {

    /**
     * Null until set; getResult returns this same reference, so a caller's edits show here.
     */
    private List<HXVideoCateBean> result;

    public List<HXVideoCateBean> getResult() {
        return result;
    }

    public void setResult(List<HXVideoCateBean> result) {
        this.result = result;
    }

    public static class HXVideoCateBean implements Serializable {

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
