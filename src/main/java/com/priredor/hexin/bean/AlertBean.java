package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

/**
 * Plain answer of an action: status/err_code/err_msg and a message text in result.
 */
public class AlertBean extends BaseBean {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
