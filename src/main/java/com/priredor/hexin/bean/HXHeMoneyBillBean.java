/*
 * A single He-money bill line: a type flag, an amount, a label and a creation time. The amount and
 * the time stay as received text.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * One line of the He-money bill: isadd 1 credit, 0 frozen, otherwise debit.
 */
public class HXHeMoneyBillBean implements Serializable {

    /**
     * An int that defaults to 0 when it is never set, and 0 reads as frozen. For example, 1 is a
     * credit while 2 or -1 both count as a debit.
     */
    private int isadd;
    /**
     * The amount is text, so any sign shown in the list comes from isadd, not from this value.
     */
    private String he_money;
    private String he_name;
    private String createtime;

    public int getIsadd() {
        return isadd;
    }

    public void setIsadd(int isadd) {
        this.isadd = isadd;
    }

    public String getHe_money() {
        return he_money;
    }

    public void setHe_money(String he_money) {
        this.he_money = he_money;
    }

    public String getHe_name() {
        return he_name;
    }

    public void setHe_name(String he_name) {
        this.he_name = he_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
