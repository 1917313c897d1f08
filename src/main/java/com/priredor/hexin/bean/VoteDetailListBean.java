package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of candidates of a cadre election (the answer's result); page_total is text.
 */
public class VoteDetailListBean implements Serializable {

    private String page_total;
    private List<VoteListBean> list;

    public String getPage_total() {
        return page_total;
    }

    public void setPage_total(String page_total) {
        this.page_total = page_total;
    }

    public List<VoteListBean> getList() {
        return list;
    }

    public void setList(List<VoteListBean> list) {
        this.list = list;
    }

    /**
     * s_flag "3" greys the row out; ca_num and gb_qty are the people's and committee's votes.
     */
    public static class VoteListBean implements Serializable {

        private String member_num;
        private String s_flag;
        private String vote_name;
        private String vote_phone;
        private String vote_pic;
        private String ca_slogan;
        private String ca_num;
        private String gb_qty;

        public String getMember_num() {
            return member_num;
        }

        public void setMember_num(String member_num) {
            this.member_num = member_num;
        }

        public String getS_flag() {
            return s_flag;
        }

        public void setS_flag(String s_flag) {
            this.s_flag = s_flag;
        }

        public String getVote_name() {
            return vote_name;
        }

        public void setVote_name(String vote_name) {
            this.vote_name = vote_name;
        }

        public String getVote_phone() {
            return vote_phone;
        }

        public void setVote_phone(String vote_phone) {
            this.vote_phone = vote_phone;
        }

        public String getVote_pic() {
            return vote_pic;
        }

        public void setVote_pic(String vote_pic) {
            this.vote_pic = vote_pic;
        }

        public String getCa_slogan() {
            return ca_slogan;
        }

        public void setCa_slogan(String ca_slogan) {
            this.ca_slogan = ca_slogan;
        }

        public String getCa_num() {
            return ca_num;
        }

        public void setCa_num(String ca_num) {
            this.ca_num = ca_num;
        }

        public String getGb_qty() {
            return gb_qty;
        }

        public void setGb_qty(String gb_qty) {
            this.gb_qty = gb_qty;
        }
    }
}
