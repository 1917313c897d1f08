/*
 * Holds the answer listing the user's bank cards. Each card keeps its id, bank name, card type and
 * number as strings, so no format is imposed here.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bank cards.
 */
public class HXBankListBean extends BaseBean {

    /**
     * Null until set. A user with no cards may give null or an empty list, so callers must handle
     * both.
     */
    private List<HXBankBean> result;

    public List<HXBankBean> getResult() {
        return result;
    }

    public void setResult(List<HXBankBean> result) {
        this.result = result;
    }

    /**
     * One card entry, read and written only through its getters and setters.
     */
    public static class HXBankBean implements Serializable {

        private String id;
        private String bank_name;
        private String bank_type;
        /**
         * Kept as text: a card number of 16 to 19 digits is beyond int range and may keep leading
         * zeros, so do not change the type to a number.
         */
        private String bank_number;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_type() {
            return bank_type;
        }

        public void setBank_type(String bank_type) {
            this.bank_type = bank_type;
        }

        public String getBank_number() {
            return bank_number;
        }

        public void setBank_number(String bank_number) {
            this.bank_number = bank_number;
        }
    }
}
