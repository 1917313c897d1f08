/*
 * Holds the answer listing the card branches of one district. Each entry has an id, a display name
 * and an address, all as strings, and nothing is derived or checked here.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Card branches of one district.
 */
public class BranchAreaDetailBean extends BaseBean {

    /**
     * Null until set, and an empty answer can leave it null rather than empty, so check for null
     * before looping.
     */
    private List<BranchResultBean> result;

    public List<BranchResultBean> getResult() {
        return result;
    }

    public void setResult(List<BranchResultBean> result) {
        this.result = result;
    }

    /**
     * A single branch. Every field is returned exactly as set.
     */
    public static class BranchResultBean implements Serializable {

        /**
         * Kept as a string, so no numeric form of the id is assumed.
         */
        private String plato_id;
        private String name;
        private String address;

        public String getPlato_id() {
            return plato_id;
        }

        public void setPlato_id(String plato_id) {
            this.plato_id = plato_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
