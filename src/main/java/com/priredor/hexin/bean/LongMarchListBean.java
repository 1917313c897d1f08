/*
 * Holds one page of news items: data keeps the items in answer order and pageNum the page count,
 * with each item a LongMarchBean. Both classes only store what their setters get, with no checks
 * or defaults, so any field may stay null or 0.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of news (the answer's result): data and the number of pages.
 */
public class LongMarchListBean implements Serializable {

    /**
     * setData keeps the list it is given, and getData returns that same list, so a change made
     * through either is seen by both; it is null until set.
     */
    private List<LongMarchBean> data;
    /**
     * Zero until set, so a zero here cannot tell no pages apart from a page count that was never
     * filled.
     */
    private int pageNum;

    public List<LongMarchBean> getData() {
        return data;
    }

    public void setData(List<LongMarchBean> data) {
        this.data = data;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * style "video" marks a video; first 1 marks the user's own; is_collect 1 collected.
     */
    public static class LongMarchBean implements Serializable {

        private String id;
        private String type;
        private String title;
        private String time;
        private String image;
        private String style;
        /**
         * Stays 0 when never set, so an item reads as not the user's own unless the answer sets it
         * to 1.
         */
        private int first;
        /**
         * Like first, it starts at 0, so an item reads as not collected until it is set to 1.
         */
        private int is_collect;
        /**
         * Counts are kept as text, not int, so a caller needing a number must parse them and cope
         * with null.
         */
        private String look_num;
        private String comment_num;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public String getLook_num() {
            return look_num;
        }

        public void setLook_num(String look_num) {
            this.look_num = look_num;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }
    }
}
