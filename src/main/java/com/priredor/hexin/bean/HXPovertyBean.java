/*
 * Holds the user's poverty-relief record as the server returns it, so that a form can be filled
 * for editing. The nested record keeps every value as a string, including numbers and flags.
 * Callers must therefore parse the values and compare them as text, and any field missing from the
 * answer stays null. Nothing here checks the values or ties them to each other.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;

/**
 * The user's poverty-relief record, shown for editing.
 */
public class HXPovertyBean extends BaseBean {

    /**
     * Null until set, and when the user has no record yet it can stay null, so check before
     * filling the form.
     */
    private HXPovertyResultBean result;

    public HXPovertyResultBean getResult() {
        return result;
    }

    public void setResult(HXPovertyResultBean result) {
        this.result = result;
    }

    /**
     * sex "1" is male; reason holds the chosen reason ids joined by commas.
     */
    public static class HXPovertyResultBean implements Serializable {

        /**
         * The record id as text; nothing here requires it to be present.
         */
        private String id;
        /**
         * The person's name, stored as given.
         */
        private String uname;
        /**
         * Compare as text: "1" is male, and "0", "" or null all fail that test in the same way.
         */
        private String sex;
        /**
         * Kept as a string so that no digits or letters are lost to number conversion.
         */
        private String idcard;
        /**
         * Stored exactly as received.
         */
        private String natives;
        /**
         * An account number kept as text, so it keeps leading zeros.
         */
        private String hxnum;
        /**
         * Kept as text and not parsed here.
         */
        private String ipassnum;
        /**
         * The card type, as a string value only.
         */
        private String cardtype;
        /**
         * Stored as received, as a label or a code; this class does not map it.
         */
        private String politics;
        /**
         * Stored as received; this class does not map it.
         */
        private String education;
        /**
         * Split on "," to get the ids, so "2,5" gives ["2", "5"]. An empty string gives one empty
         * element, so filter it out before use.
         */
        private String reason;
        /**
         * Free text, stored as given.
         */
        private String now_address;
        /**
         * Free text that may be empty or null.
         */
        private String remarks;
        /**
         * The age is text, so parse it before comparing numerically; for example, "9" sorts after
         * "10" as a string.
         */
        private String age;
        /**
         * Stored as received.
         */
        private String nation;
        /**
         * Kept as text, so leading digits and symbols are kept.
         */
        private String phone;
        /**
         * The first of two witness fields. Each witness field pairs with the signature field of
         * the same number.
         */
        private String eyewitness1;
        /**
         * The second witness, with the same rules as the first.
         */
        private String eyewitness2;
        /**
         * Stored as the received string and not loaded or checked here; it pairs with eyewitness1.
         */
        private String signature1;
        /**
         * Pairs with eyewitness2 and is handled the same way as signature1.
         */
        private String signature2;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getNatives() {
            return natives;
        }

        public void setNatives(String natives) {
            this.natives = natives;
        }

        public String getHxnum() {
            return hxnum;
        }

        public void setHxnum(String hxnum) {
            this.hxnum = hxnum;
        }

        public String getIpassnum() {
            return ipassnum;
        }

        public void setIpassnum(String ipassnum) {
            this.ipassnum = ipassnum;
        }

        public String getCardtype() {
            return cardtype;
        }

        public void setCardtype(String cardtype) {
            this.cardtype = cardtype;
        }

        public String getPolitics() {
            return politics;
        }

        public void setPolitics(String politics) {
            this.politics = politics;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getNow_address() {
            return now_address;
        }

        public void setNow_address(String now_address) {
            this.now_address = now_address;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEyewitness1() {
            return eyewitness1;
        }

        public void setEyewitness1(String eyewitness1) {
            this.eyewitness1 = eyewitness1;
        }

        public String getEyewitness2() {
            return eyewitness2;
        }

        public void setEyewitness2(String eyewitness2) {
            this.eyewitness2 = eyewitness2;
        }

        public String getSignature1() {
            return signature1;
        }

        public void setSignature1(String signature1) {
            this.signature1 = signature1;
        }

        public String getSignature2() {
            return signature2;
        }

        public void setSignature2(String signature2) {
            this.signature2 = signature2;
        }
    }
}
