/*
 * Wraps a response whose payload is one AlipayResultBean in result, read and replaced through the
 * plain getter and setter.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

/**
 * 支付宝list
 */
public class AlipayBean extends BaseBean {

    private AlipayResultBean result;

    public AlipayResultBean getResult() {
        return result;
    }

    public void setResult(AlipayResultBean result) {
        this.result = result;
    }

}
