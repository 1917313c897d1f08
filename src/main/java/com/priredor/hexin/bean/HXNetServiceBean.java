/*
 * Wraps a single record, not a list: the outer bean's result is one HXNetServiceResultBean with
 * nine string fields and plain getters and setters. There is no shortcut getter, so callers read
 * fields through getResult(), which is null until setResult is called.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

/**
 * 千股客-我的-证券经纪
 */
public class HXNetServiceBean extends BaseBean {

    private HXNetServiceResultBean result;

    public HXNetServiceResultBean getResult() {
        return result;
    }

    public void setResult(HXNetServiceResultBean result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so an instance exists only alongside an enclosing HXNetServiceBean.
     * Every field, add_time included, is a string, and no value is checked or converted when set.
     */
    public class HXNetServiceResultBean {
        private String id;
        private String plato_id;
        private String name;
        /**
         * phone and net_phone are stored independently, so setting one never changes the other.
         */
        private String phone;
        private String avatar;
        /**
         * net_addr and net_name are separate from name and phone. Each setter replaces only its
         * own field.
         */
        private String net_addr;
        private String net_phone;
        private String add_time;
        private String net_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNet_addr() {
            return net_addr;
        }

        public void setNet_addr(String net_addr) {
            this.net_addr = net_addr;
        }

        public String getNet_phone() {
            return net_phone;
        }

        public void setNet_phone(String net_phone) {
            this.net_phone = net_phone;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getNet_name() {
            return net_name;
        }

        public void setNet_name(String net_name) {
            this.net_name = net_name;
        }
    }
}
