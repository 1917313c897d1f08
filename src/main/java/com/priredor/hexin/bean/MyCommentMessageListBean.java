/*
 * Holds one page of comment messages: a total page count and a list of CommentMessageBean items,
 * each holding several int ids, message text and time, a read state, a nick name and avatar,
 * circle content and news fields. Everything is set and read through plain accessors; getNews
 * alone replaces null with an empty string.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class MyCommentMessageListBean extends BaseBean {

    private int page_total;
    private List<CommentMessageBean> list;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<CommentMessageBean> getList() {
        return list;
    }

    public void setList(List<CommentMessageBean> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so every message object is tied to an enclosing
     * MyCommentMessageListBean.
     */
    public class CommentMessageBean {

        /**
         * All ids here are primitive ints, so an unset id reads 0 and cannot be told apart from a
         * real 0.
         */
        private int id;
        private int circle_id;
        private int member_id;
        private int p_member_id;
        private int pid;
        private String message_content;
        /**
         * Stored with no range check; any int set is kept unchanged.
         */
        private int read_state;
        private String message_time;
        private String nick_name;
        private String avatar;
        private String circle_content;
        private String news;
        private List<String> news_picture;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCircle_id() {
            return circle_id;
        }

        public void setCircle_id(int circle_id) {
            this.circle_id = circle_id;
        }

        public int getMember_id() {
            return member_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public int getP_member_id() {
            return p_member_id;
        }

        public void setP_member_id(int p_member_id) {
            this.p_member_id = p_member_id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getMessage_content() {
            return message_content;
        }

        public void setMessage_content(String message_content) {
            this.message_content = message_content;
        }

        public int getRead_state() {
            return read_state;
        }

        public void setRead_state(int read_state) {
            this.read_state = read_state;
        }

        public String getMessage_time() {
            return message_time;
        }

        public void setMessage_time(String message_time) {
            this.message_time = message_time;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCircle_content() {
            return circle_content;
        }

        public void setCircle_content(String circle_content) {
            this.circle_content = circle_content;
        }

        public String getNews() {
            // Returns an empty string for a null news, so callers can use it without a null check;
            // avatar, circle_content and the other strings have no such guard.
            return news == null?"":news;
        }

        public void setNews(String news) {
            this.news = news;
        }

        public List<String> getNews_picture() {
            // Returns the stored list object itself, null until set, so callers must check it, and
            // any change they make shows up in this bean.
            return news_picture;
        }

        public void setNews_picture(List<String> news_picture) {
            this.news_picture = news_picture;
        }
    }
}
