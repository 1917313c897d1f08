/*
 * Holds one page of the user's own moments: page_total gives the page count and list the moments,
 * each a MyCommentBean. Setters store values as given, with no checks or defaults.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's own moments (the answer's result).
 */
public class MyCommentListBean implements Serializable {

    /**
     * 0 until set, the same value as a page count of zero.
     */
    private int page_total;
    private List<MyCommentBean> list;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<MyCommentBean> getList() {
        return list;
    }

    public void setList(List<MyCommentBean> list) {
        this.list = list;
    }

    /**
     * type as in HexinQuanDetailBean; circle_video "" when none.
     */
    public static class MyCommentBean implements Serializable {

        private String id;
        private int type;
        private String circle_time;
        private String circle_content;
        /**
         * Picture addresses in answer order; null when unset, so check for null before reading its
         * size.
         */
        private List<String> circle_picture;
        /**
         * An absent video comes as "" by the class note, while a field never set stays null, so a
         * test for no video has to cover both.
         */
        private String circle_video;
        /**
         * share_title and share_image describe a shared item; both stay null when their setters
         * are not called.
         */
        private String share_title;
        private String share_image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCircle_time() {
            return circle_time;
        }

        public void setCircle_time(String circle_time) {
            this.circle_time = circle_time;
        }

        public String getCircle_content() {
            return circle_content;
        }

        public void setCircle_content(String circle_content) {
            this.circle_content = circle_content;
        }

        public List<String> getCircle_picture() {
            return circle_picture;
        }

        public void setCircle_picture(List<String> circle_picture) {
            this.circle_picture = circle_picture;
        }

        public String getCircle_video() {
            return circle_video;
        }

        public void setCircle_video(String circle_video) {
            this.circle_video = circle_video;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_image() {
            return share_image;
        }

        public void setShare_image(String share_image) {
            this.share_image = share_image;
        }
    }
}
