/*
 * Parses a JSON response about a shop user into display-ready strings. Fields are filled only when
 * status is 1 and result exists, and other statuses copy err_msg instead. initCardNum masks the ID
 * card number. The numeric p_money and p_percent are formatted through Utils.floatToStr with unit
 * suffixes, and each is formatted only when present as a number.
 */
package com.priredor.hexin.bean;

import android.text.TextUtils;

import com.pelronia.huihui.utils.Utils;

import org.json.JSONObject;

public class ShopUserInfoEntity {
    private int status;
    private String err_msg;
    private String m_name;
    private String m_shop_type;
    private String m_card;
    private String p_money;
    /**
     * Starts as the empty string, so it stays non-null even when parsing never reaches result. It
     * is filled from the fr_id key, not a p_userid key.
     */
    private String p_userid = "";
    private String m_legal_person;//法人
    private String p_percent; //股权比例
    private String net_id;//网点号

    public ShopUserInfoEntity(JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("status");
            if (status==1) {
                JSONObject result = jsonObject.optJSONObject("result");
                if (result != null) {
                    p_userid = result.optString("fr_id");
                    m_name = result.optString("m_name");
                    m_shop_type = result.optString("m_shop_type");//省|市|区
                    m_card = initCardNum(result.optString("m_card"));//身份证号

                    // optDouble returns NaN for a missing or non-numeric key, so the NaN check
                    // leaves p_money null rather than formatting NaN. The value is divided by 100
                    // as a float before formatting, so 1234500 becomes 12345.0f, which is then
                    // formatted with ",##0.##" and suffixed with "股".
                    double rawMoney = result.optDouble("p_money");
                    if (!Double.isNaN(rawMoney)) {
                        float money = (float) rawMoney/100.0f;
                        p_money = Utils.floatToStr(money, ",##0.##")+"股";
                    }

                    m_legal_person = result.optString("m_legal_person");
                    // Unlike p_money, the percentage is not divided before formatting. A missing
                    // or non-numeric value leaves p_percent null through the same NaN check.
                    double percent = result.optDouble("p_percent");
                    if (!Double.isNaN(percent)) {
                        p_percent = Utils.floatToStr((float) percent,"#.##")+"%";
                    }
                    net_id = result.optString("net_id");
                }
            }else {
                // Reached only for a status other than 1. A status of 1 with no result leaves both
                // err_msg and the data fields null.
                err_msg = jsonObject.optString("err_msg");
            }
        }
    }

    public String getNet_id() {
        return net_id;
    }

    public String getM_shop_type() {
        return m_shop_type;
    }

    public String getP_money() {
        return p_money;
    }

    public String getP_userid() {
        return p_userid;
    }

    public int getStatus() {
        return status;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getM_name() {
        return m_name;
    }

    public String getM_card() {
        return m_card;
    }

    public String getM_legal_person() {
        return m_legal_person;
    }

    public String getP_percent() {
        return p_percent;
    }

    /**
     * 处理身份证号信息
     */
    private String initCardNum(String cardNum){
        // Cards that are null, empty or shorter than 8 characters are returned unchanged. Longer
        // ones keep the first four characters, replace the characters at indexes 4 to 7 with four
        // asterisks and keep the rest. For example "12345678901" becomes "1234****901".
        if (!TextUtils.isEmpty(cardNum)&&cardNum.length()>=8) {
            cardNum = cardNum.substring(0, 4) + "****" + cardNum.substring(8);
        }
        return cardNum;
    }
}
