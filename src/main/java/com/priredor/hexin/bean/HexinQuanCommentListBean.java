/*
 * Holds one page of moment comments: page_total as an int and a list of rows, each with a comment
 * id, author id, nickname, avatar, text and time kept as strings. The getters return the stored
 * references, so a list a caller appends to is the bean's own list.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments on a moment (the answer's result).
 */
public class HexinQuanCommentListBean implements Serializable {

    /**
     * An int that defaults to 0, so a loader comparing its page number with it, for example page 1
     * against 0, would see no further pages.
     */
    private int page_total;
    private List<HexinQuanCommentBean> list;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<HexinQuanCommentBean> getList() {
        return list;
    }

    public void setList(List<HexinQuanCommentBean> list) {
        this.list = list;
    }

    public static class HexinQuanCommentBean implements Serializable {

        private String id;
        /**
         * Identifies the author and is kept apart from the comment's own id.
         */
        private String member_id;
        private String nick_name;
        private String avatar;
        private String message_content;
        private String message_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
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

        public String getMessage_content() {
            return message_content;
        }

        public void setMessage_content(String message_content) {
            this.message_content = message_content;
        }

        public String getMessage_time() {
            return message_time;
        }

        public void setMessage_time(String message_time) {
            this.message_time = message_time;
        }
    }
}
