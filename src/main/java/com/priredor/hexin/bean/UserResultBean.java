/*
 * Wraps one UserBean as the result of a BaseBean response, with a plain getter and setter.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

public class UserResultBean extends BaseBean {
    private UserBean result;

    public UserBean getResult() {
        return result;
    }

    public void setResult(UserBean result) {
        this.result = result;
    }
}
