package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Receipts of the one-card; this answer names its message info and its list resault.
 */
public class HXReceiptListBean extends BaseBean {

    private String info;
    private List<HXReceiptBean> resault;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<HXReceiptBean> getResault() {
        return resault;
    }

    public void setResault(List<HXReceiptBean> resault) {
        this.resault = resault;
    }

    /**
     * name is the title; value the picture URL.
     */
    public static class HXReceiptBean implements Serializable {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
