/*
 * Carries a list of incoming requests, each a NewsFriendsBean, on top of what BaseBean holds. The
 * nested class only stores strings, so the codes in the class note are text values such as "2",
 * not numbers.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Friend and group-join requests. type "2" is a group request; stat "1" waits for an answer.
 */
public class NewsFriendsListBean extends BaseBean {

    /**
     * The list set here is returned by the same reference; null until setResult is called.
     */
    private List<NewsFriendsBean> result;

    public List<NewsFriendsBean> getResult() {
        return result;
    }

    public void setResult(List<NewsFriendsBean> result) {
        this.result = result;
    }

    public static class NewsFriendsBean implements Serializable {

        private String id;
        private String member_id;
        private String plus_id;
        private String nick_name;
        private String avatar;
        private String content;
        /**
         * Text; only "1" means waiting, so null or any other text reads as not waiting.
         */
        private String stat;
        /**
         * Only the text "2" marks a group request; any other value, null included, does not.
         */
        private String type;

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

        public String getPlus_id() {
            return plus_id;
        }

        public void setPlus_id(String plus_id) {
            this.plus_id = plus_id;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStat() {
            return stat;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
