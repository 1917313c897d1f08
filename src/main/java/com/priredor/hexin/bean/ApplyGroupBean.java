package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

/**
 * Answer of the request for the right to create groups; result is the message shown.
 */
public class ApplyGroupBean extends BaseBean {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
