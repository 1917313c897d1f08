/*
 * Wraps one vote candidate's profile under a single result field: vote id and number, name,
 * avatar, sex, age, vote count, text, a video URL and a list of image URLs. Every value except the
 * image list is kept as a string and passed through unchanged, so callers parse or compare them
 * themselves, for example checking sex against "1". The getters return the stored references
 * directly, so the image list a caller gets is the same object the bean holds.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A candidate of a star vote.
 */
public class HXStarInfoDetailBean extends BaseBean {

    private HXStarInfoBean result;

    public HXStarInfoBean getResult() {
        return result;
    }

    public void setResult(HXStarInfoBean result) {
        this.result = result;
    }

    /**
     * sex "1" is male.
     */
    public static class HXStarInfoBean implements Serializable {

        private String vote_id;
        private String vote_no;
        private String nick_name;
        private String avatar;
        private String sex;
        /**
         * age and count_num are strings, so sorting or adding them needs parsing first; compared
         * as text, "12" sorts below "9".
         */
        private String age;
        private String count_num;
        private String text_content;
        private String video_url;
        /**
         * Null when no pictures were set, so callers check before iterating.
         */
        private List<String> image_url;

        public String getVote_id() {
            return vote_id;
        }

        public void setVote_id(String vote_id) {
            this.vote_id = vote_id;
        }

        public String getVote_no() {
            return vote_no;
        }

        public void setVote_no(String vote_no) {
            this.vote_no = vote_no;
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

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getCount_num() {
            return count_num;
        }

        public void setCount_num(String count_num) {
            this.count_num = count_num;
        }

        public String getText_content() {
            return text_content;
        }

        public void setText_content(String text_content) {
            this.text_content = text_content;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public List<String> getImage_url() {
            return image_url;
        }

        public void setImage_url(List<String> image_url) {
            this.image_url = image_url;
        }
    }
}
