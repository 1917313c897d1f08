/*
 * Pairs a label with a value; both are set once in the constructor and have no setters, so an
 * entry cannot change after it is built.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;

/**
 * One label/value line of a withdrawal's detail.
 */
public class HXWithdrawalEntity implements Serializable {

    private String key;
    private String value;

    public HXWithdrawalEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
