/*
 * Holds the answer listing background pictures a poem can be published on. Each entry is an id and
 * an image address, both strings.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Background pictures a poem can be published on.
 */
public class HXPoetryBgListBean extends BaseBean {

    /**
     * Null until set, so check for null before showing choices from it.
     */
    private List<HXPoetryBgBean> result;

    public List<HXPoetryBgBean> getResult() {
        return result;
    }

    public void setResult(List<HXPoetryBgBean> result) {
        this.result = result;
    }

    /**
     * The id is what identifies the choice; the image string is what is shown.
     */
    public static class HXPoetryBgBean implements Serializable {

        private String id;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
