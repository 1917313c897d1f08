/*
 * Holds red-packet records with totals: each RedPacketResult is one received or sent entry, and
 * its RedPacketInfo describes the packet itself. count and sum_money cover every record while
 * result holds one page, so summing result gives sum_money only when all records fit on that page.
 * All values, amounts and counts included, are text.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Red packets received or sent: count and sum_money (cents) over all, result one page.
 */
public class RedPacketBean extends BaseBean {

    private String count;
    /**
     * Cents as text: "1250" is 12.50 in the main unit, so a display must parse it and divide by
     * 100.
     */
    private String sum_money;
    private List<RedPacketResult> result;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSum_money() {
        return sum_money;
    }

    public void setSum_money(String sum_money) {
        this.sum_money = sum_money;
    }

    public List<RedPacketResult> getResult() {
        return result;
    }

    public void setResult(List<RedPacketResult> result) {
        this.result = result;
    }

    /**
     * io "0" received, else sent; money in cents.
     */
    public static class RedPacketResult implements Serializable {

        /**
         * action_sn and ts stay as the answer's text; no time parsing happens here.
         */
        private String action_sn;
        private String ts;
        /**
         * Cents for this one entry; "50" is 0.50.
         */
        private String money;
        /**
         * Only "0" counts as received, so null and "1" both read as sent.
         */
        private String io;
        /**
         * Details of the packet; null until setInfo is called.
         */
        private RedPacketInfo info;

        public String getAction_sn() {
            return action_sn;
        }

        public void setAction_sn(String action_sn) {
            this.action_sn = action_sn;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIo() {
            return io;
        }

        public void setIo(String io) {
            this.io = io;
        }

        public RedPacketInfo getInfo() {
            return info;
        }

        public void setInfo(RedPacketInfo info) {
            this.info = info;
        }
    }

    /**
     * send_user "-1" is an official packet (type "3","4","5"); style "2" lucky packet;
     * status "1" all taken, "3" expired.
     */
    public static class RedPacketInfo implements Serializable {

        /**
         * Only the text "-1" marks an official packet; null does not.
         */
        private String send_user;
        private String type;
        private String nick_name;
        private String style;
        /**
         * Codes other than "1" and "3" have no meaning in this class.
         */
        private String status;
        /**
         * Both counts are text, so compare them only after parsing: as strings "10" sorts before
         * "9".
         */
        private String receive_count;
        private String sent_count;

        public String getSend_user() {
            return send_user;
        }

        public void setSend_user(String send_user) {
            this.send_user = send_user;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReceive_count() {
            return receive_count;
        }

        public void setReceive_count(String receive_count) {
            this.receive_count = receive_count;
        }

        public String getSent_count() {
            return sent_count;
        }

        public void setSent_count(String sent_count) {
            this.sent_count = sent_count;
        }
    }
}
