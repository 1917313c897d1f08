package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;

/**
 * Who is paid after a scan: a person (avatar, nick_name) or a shop (name, card_id, fr_id), with
 * the fixed amount and the remark when the payee set them.
 */
public class PayGatheringBean extends BaseBean {

    private PayGatheringResultBean result;

    public PayGatheringResultBean getResult() {
        return result;
    }

    public void setResult(PayGatheringResultBean result) {
        this.result = result;
    }

    public static class PayGatheringResultBean implements Serializable {

        private String avatar;
        private String nick_name;
        private String name;
        private String card_id;
        private String fr_id;
        private String money;
        private String reason;

        /**
         * The fixed amount; "" when the payee set none.
         */
        public String getMoney() {
            return money == null ? "" : money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        /**
         * The remark; "" when there is none.
         */
        public String getReason() {
            return reason == null ? "" : reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getFr_id() {
            return fr_id;
        }

        public void setFr_id(String fr_id) {
            this.fr_id = fr_id;
        }
    }
}
