/*
 * Holds the registration answer's result as plain text on top of BaseBean; null until set.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

/**
 * Answer of the registration request.
 */
public class RegistBean extends BaseBean {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
