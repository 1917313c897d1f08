/*
 * Holds one page of the people and shops the user recommended: all is the reward as text,
 * page_total the page count and list the entries, each a RecommendDetailBean. An entry has fields
 * for a person (nick_name, avatar, phone) and for a shop (merchant_name, merchant_logo, industry),
 * so which of them are filled depends on the answer. No field is checked or given a default.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the people and shops the user recommended (the answer's result); all is the
 * reward shown on top.
 */
public class RecommendBean implements Serializable {

    /**
     * Text, not a number, so any arithmetic on it needs parsing first; null until set.
     */
    private String all;
    private int page_total;
    /**
     * The same reference goes in and comes out; null until setList is called.
     */
    private List<RecommendDetailBean> list;

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<RecommendDetailBean> getList() {
        return list;
    }

    public void setList(List<RecommendDetailBean> list) {
        this.list = list;
    }

    /**
     * isapprove: 1 approved, 3 invited to approve, else not approved.
     */
    public static class RecommendDetailBean implements Serializable {

        private String ymember_id;
        private String nick_name;
        private String avatar;
        /**
         * phone and instime stay exactly as the answer sends them; no format is checked or parsed
         * here.
         */
        private String phone;
        private String instime;
        private String merchant_name;
        private String merchant_logo;
        private String industry;
        /**
         * Defaults to 0 when never set, which falls in the "else" case of the class note and reads
         * as not approved; a 2 reads the same way.
         */
        private int isapprove;

        public String getYmember_id() {
            return ymember_id;
        }

        public void setYmember_id(String ymember_id) {
            this.ymember_id = ymember_id;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getInstime() {
            return instime;
        }

        public void setInstime(String instime) {
            this.instime = instime;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getMerchant_logo() {
            return merchant_logo;
        }

        public void setMerchant_logo(String merchant_logo) {
            this.merchant_logo = merchant_logo;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public int getIsapprove() {
            return isapprove;
        }

        public void setIsapprove(int isapprove) {
            this.isapprove = isapprove;
        }
    }
}
