package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * The profit account; fixed_money is in cents.
 */
public class HXProfitAccountBean implements Serializable {

    private int fixed_money;

    public int getFixed_money() {
        return fixed_money;
    }

    public void setFixed_money(int fixed_money) {
        this.fixed_money = fixed_money;
    }
}
