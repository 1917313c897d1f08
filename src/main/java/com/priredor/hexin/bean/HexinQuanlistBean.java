/*
 * Holds one page of posts: a total page count and a list of HexinQuanBean items, where each item
 * carries text, pictures, video, place and time, a nick name and avatar, several int counters and
 * a group of share fields. Both the page bean and each item extend BaseBean, so every item also
 * carries whatever BaseBean declares. All members are plain accessors; the one exception is
 * getAvatar, which turns a null avatar into an empty string.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HexinQuanlistBean extends BaseBean{

    /**
     * Stays 0 until set, since it is a primitive int.
     */
    private int page_total;
    private List<HexinQuanBean> list;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<HexinQuanBean> getList() {
        return list;
    }

    public void setList(List<HexinQuanBean> list) {
        this.list = list;
    }

    /**
     * A non-static inner class, so each post object holds a reference to an enclosing
     * HexinQuanlistBean and cannot be built without one.
     */
    public class HexinQuanBean extends BaseBean{

        private int id;
        private String circle_content;
        /**
         * Picture entries as a list of strings; null until set, so callers must check before
         * iterating or asking for its size.
         */
        private List<String> circle_picture;
        private String circle_video;
        private String circle_addr;
        private String circle_time;
        private String nick_name;
        private String avatar;
        /**
         * The counters like, love, message, throwing and eggs are primitive ints, so each reads 0
         * until set and can never be null.
         */
        private int like;
        private int love;

        private int message;

        private int throwing;
        /**
         * Kept as a String, unlike the int recom_time below; comparing the two needs a conversion
         * first.
         */
        private String time;
        private int eggs;

        /**
         * member_id is an int, unlike the String share_id below.
         */
        private int member_id;

        /**
         * The share fields are plain strings, except type below which is an int; none is checked
         * or derived from another here.
         */
        private String share_id;
        private String share_title;
        private String share_image;
        private String share_url;
        private String share_content_type;
        /**
         * Stored as given with no range check; any int set is kept as is.
         */
        private int type;

        private int recom_time;


        private  int red_army_type;


        private String attribution;




        public String getAttribution() {
            return attribution;
        }

        public void setAttribution(String attribution) {
            this.attribution = attribution;
        }

        public int getRed_army_type() {
            return red_army_type;
        }

        public void setRed_army_type(int red_army_type) {
            this.red_army_type = red_army_type;
        }

        public String getShare_content_type() {
            return share_content_type;
        }

        public void setShare_content_type(String share_content_type) {
            this.share_content_type = share_content_type;
        }

        public String getShare_id() {
            return share_id;
        }

        public void setShare_id(String share_id) {
            this.share_id = share_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_image() {
            return share_image;
        }

        public void setShare_image(String share_image) {
            this.share_image = share_image;
        }

        public int getRecom_time() {
            return recom_time;
        }

        public void setRecom_time(int recom_time) {
            this.recom_time = recom_time;
        }

        public int getThrowing() {
            return throwing;
        }

        public void setThrowing(int throwing) {
            this.throwing = throwing;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getEggs() {
            return eggs;
        }

        public void setEggs(int eggs) {
            this.eggs = eggs;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMember_id() {
            return member_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public String getCircle_content() {
            return circle_content;
        }

        public void setCircle_content(String circle_content) {
            this.circle_content = circle_content;
        }

        /**
         * Hands back the same list object that was set, not a copy, so a caller that modifies it
         * changes this item's pictures.
         */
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

        public String getCircle_addr() {
            return circle_addr;
        }

        public void setCircle_addr(String circle_addr) {
            this.circle_addr = circle_addr;
        }

        public String getCircle_time() {
            return circle_time;
        }

        public void setCircle_time(String circle_time) {
            this.circle_time = circle_time;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            // Returns an empty string instead of null, so callers can pass the avatar straight to
            // string operations; every other String getter in this item can still return null.
            return avatar ==null ? "":avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getLove() {
            return love;
        }

        public void setLove(int love) {
            this.love = love;
        }

        public int getMessage() {
            return message;
        }

        public void setMessage(int message) {
            this.message = message;
        }
    }
}
