package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * One picture for the big-image viewer: a local file path (may be null) and its URL.
 */
public class BigImgBean implements Serializable {

    private String path;
    private String url;

    public BigImgBean(String path, String url) {
        this.path = path;
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
