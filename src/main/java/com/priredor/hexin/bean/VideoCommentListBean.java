/*
 * Holds the comments on a video in two levels: VideoCommentBean is a first-level comment and its
 * _child list holds VideoCommentChildBean replies, each naming both the writer and the one
 * addressed. total counts all comments while list holds only those shown, so the size of list can
 * be below total. Likes are a count (good) plus a flag for the current user (is_good). Setters
 * store values as given, with no checks.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comments on a video (the answer's result): total over all, list the ones shown.
 */
public class VideoCommentListBean implements Serializable {

    /**
     * Text, so comparing it with the size of list needs parsing first; null until set.
     */
    private String total;
    private List<VideoCommentBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<VideoCommentBean> getList() {
        return list;
    }

    public void setList(List<VideoCommentBean> list) {
        this.list = list;
    }

    /**
     * A first-level comment; is_good 1 when the user liked it; _child its replies.
     */
    public static class VideoCommentBean implements Serializable {

        private String comment_id;
        private String user_id;
        private String nick_name;
        private String avatar;
        private String time;
        private String content;
        /**
         * reply_num is kept apart from _child, so nothing ties the two and they can differ.
         */
        private int reply_num;
        /**
         * Nothing links good with is_good, so a like must change both: liking from good 4 and
         * is_good 0 gives 5 and 1.
         */
        private int good;
        private int is_good;
        /**
         * Replies of this comment; null until set, and the same reference goes in and comes out.
         */
        private List<VideoCommentChildBean> _child;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public int getIs_good() {
            return is_good;
        }

        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }

        public List<VideoCommentChildBean> get_child() {
            return _child;
        }

        public void set_child(List<VideoCommentChildBean> _child) {
            this._child = _child;
        }

        /**
         * A reply from user_id to to_user_id (the same id when it answers the comment).
         */
        public static class VideoCommentChildBean implements Serializable {

            private String id;
            /**
             * Shares its name with VideoCommentBean's comment_id; nothing here checks that the two
             * match.
             */
            private String comment_id;
            private String user_id;
            /**
             * For user_id "7" and to_user_id "7" the reply answers the comment; for "7" and "9" it
             * is addressed to user "9", whose name is in to_nick_name.
             */
            private String to_user_id;
            private String nick_name;
            /**
             * to_nick_name goes with to_user_id as nick_name goes with user_id; nothing keeps each
             * pair in step.
             */
            private String to_nick_name;
            private String content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getComment_id() {
                return comment_id;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getTo_user_id() {
                return to_user_id;
            }

            public void setTo_user_id(String to_user_id) {
                this.to_user_id = to_user_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getTo_nick_name() {
                return to_nick_name;
            }

            public void setTo_nick_name(String to_nick_name) {
                this.to_nick_name = to_nick_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
