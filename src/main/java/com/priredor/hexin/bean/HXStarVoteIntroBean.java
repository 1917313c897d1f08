/*
 * Describes one star vote for its introduction screen: the outer bean wraps a result holding the
 * vote's status, payment settings, work type, name, time window, description, images and a list of
 * prizes. Status, payment flag and work type are ints, so absent values read as 0, which lies
 * outside the status codes 1 to 4 listed on the holder; money, times and prize counts stay
 * strings. Each prize row keeps the reward and prize names, a count and a single image URL.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Introduction of a star vote with its prizes.
 */
public class HXStarVoteIntroBean extends BaseBean {

    private HXStarVoteIntroResultBean result;

    public HXStarVoteIntroResultBean getResult() {
        return result;
    }

    public void setResult(HXStarVoteIntroResultBean result) {
        this.result = result;
    }

    /**
     * current_status: 1 sign-up open, 2 sign-up over, 3 vote over, 4 signed up.
     */
    public static class HXStarVoteIntroResultBean implements Serializable {

        /**
         * An int that defaults to 0, so a holder filled without this value matches none of the
         * four listed states, and a switch over them falls to its default branch.
         */
        private int current_status;
        /**
         * Kept apart from pay_money: the flag is an int and the amount a string, so showing or
         * charging the fee means parsing pay_money, for example "9.90", in the caller.
         */
        private int is_pay;
        private String pay_money;
        /**
         * Only stored; nothing in this bean maps its values to kinds of work.
         */
        private int works_type;
        private String name;
        private String vote_begin_time;
        private String vote_end_time;
        private String content;
        /**
         * A list of URLs here, while each prize's image_url below is a single string.
         */
        private List<String> image_url;
        private List<HXStarVotePrizeBean> prize;

        public int getCurrent_status() {
            return current_status;
        }

        public void setCurrent_status(int current_status) {
            this.current_status = current_status;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public int getWorks_type() {
            return works_type;
        }

        public void setWorks_type(int works_type) {
            this.works_type = works_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVote_begin_time() {
            return vote_begin_time;
        }

        public void setVote_begin_time(String vote_begin_time) {
            this.vote_begin_time = vote_begin_time;
        }

        public String getVote_end_time() {
            return vote_end_time;
        }

        public void setVote_end_time(String vote_end_time) {
            this.vote_end_time = vote_end_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImage_url() {
            return image_url;
        }

        public void setImage_url(List<String> image_url) {
            this.image_url = image_url;
        }

        public List<HXStarVotePrizeBean> getPrize() {
            return prize;
        }

        public void setPrize(List<HXStarVotePrizeBean> prize) {
            this.prize = prize;
        }

        public static class HXStarVotePrizeBean implements Serializable {

            private String reward_name;
            /**
             * A string, so it has to be parsed before any arithmetic.
             */
            private String reward_num;
            private String prize_name;
            private String image_url;

            public String getReward_name() {
                return reward_name;
            }

            public void setReward_name(String reward_name) {
                this.reward_name = reward_name;
            }

            public String getReward_num() {
                return reward_num;
            }

            public void setReward_num(String reward_num) {
                this.reward_num = reward_num;
            }

            public String getPrize_name() {
                return prize_name;
            }

            public void setPrize_name(String prize_name) {
                this.prize_name = prize_name;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }
    }
}
