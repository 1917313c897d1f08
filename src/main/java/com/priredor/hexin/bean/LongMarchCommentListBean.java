/*
 * Holds the comments of one news article in two levels: each top-level comment carries its ids,
 * author, time, text, reply and like counts, the user's like flag and a list of child replies.
 * Each reply records its own ids plus the id and name of its writer and of the person it answers.
 * all_num sits on the outer bean as a string next to the data list. Every getter returns the
 * stored value or list reference unchanged, so callers edit the same lists the bean holds.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Comments on a news article (the answer's result): all_num is the total shown in the title.
 */
public class LongMarchCommentListBean implements Serializable {

    /**
     * A string rather than an int, so a title such as "Comments (12)" is built by appending it as
     * is, and adding one after a new post means parsing it first.
     */
    private String all_num;
    private List<LongMarchCommentBean> data;

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public List<LongMarchCommentBean> getData() {
        return data;
    }

    public void setData(List<LongMarchCommentBean> data) {
        this.data = data;
    }

    /**
     * A first-level comment. son_num and good are counts as text; click_good 1 when the user
     * liked it.
     */
    public static class LongMarchCommentBean implements Serializable {

        private String comment_id;
        private String article_id;
        /**
         * Stored beside comment_id and article_id; nothing in this bean resolves it to another
         * comment.
         */
        private String pid;
        private String user_id;
        private String nick_name;
        private String avatar;
        private String time;
        private String content;
        /**
         * son_num counts replies while children holds the replies that were sent; the two are not
         * checked against each other, so son_num "5" can arrive with three children.
         */
        private String son_num;
        /**
         * good is the like count as text and click_good the user's own flag, so updating a like
         * locally means setting both, for example good "7" to "8" and click_good 0 to 1.
         */
        private String good;
        private int click_good;
        /**
         * Null when no replies were set, so callers check before iterating.
         */
        private List<LongMarchCommentChildBean> children;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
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

        public String getSon_num() {
            return son_num;
        }

        public void setSon_num(String son_num) {
            this.son_num = son_num;
        }

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public int getClick_good() {
            return click_good;
        }

        public void setClick_good(int click_good) {
            this.click_good = click_good;
        }

        public List<LongMarchCommentChildBean> getChildren() {
            return children;
        }

        public void setChildren(List<LongMarchCommentChildBean> children) {
            this.children = children;
        }

        /**
         * A reply: man_one wrote it, to man_two (man_two_name "" when it answers the comment).
         */
        public static class LongMarchCommentChildBean implements Serializable {

            /**
             * A reply has its own comment_id, article_id, pid and user_id fields, separate from
             * those of the comment that holds it.
             */
            private String comment_id;
            private String article_id;
            private String pid;
            private String user_id;
            /**
             * man_one_id and user_id are separate fields; the bean never checks whether they
             * match.
             */
            private String man_one_id;
            private String man_one_name;
            private String man_two_id;
            /**
             * man_two_id and man_two_name are set separately, and nothing here keeps the pair
             * consistent.
             */
            private String man_two_name;
            private String content;

            public String getComment_id() {
                return comment_id;
            }

            public void setComment_id(String comment_id) {
                this.comment_id = comment_id;
            }

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getMan_one_id() {
                return man_one_id;
            }

            public void setMan_one_id(String man_one_id) {
                this.man_one_id = man_one_id;
            }

            public String getMan_one_name() {
                return man_one_name;
            }

            public void setMan_one_name(String man_one_name) {
                this.man_one_name = man_one_name;
            }

            public String getMan_two_id() {
                return man_two_id;
            }

            public void setMan_two_id(String man_two_id) {
                this.man_two_id = man_two_id;
            }

            public String getMan_two_name() {
                return man_two_name;
            }

            public void setMan_two_name(String man_two_name) {
                this.man_two_name = man_two_name;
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
