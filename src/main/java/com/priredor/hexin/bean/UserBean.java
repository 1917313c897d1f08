/*
 * Holds a user's profile, login and status data on top of BaseBean, including medal and
 * customer-service lists. The no-arg constructor leaves everything for setters to fill. The
 * six-argument constructor sets only user_id, nick_name, avatar, userCardid, sex and addr, leaving
 * id, phone, auth_key, passwords, pass_state and the lists at their defaults. Some accessors use
 * names that differ from their fields: getNikeName and setNikeName use nick_name, and getAddress
 * and setAddress use addr.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class UserBean extends BaseBean {
    private String id;
    private String user_id;
    private String nick_name;//昵称
    private String auth_key;
    private String phone;
    private String passwords;
    private String avatar;
    private String userCardid;
    private int sex;
    private String addr;
    private int pass_state;//认证状态
    private List<MedalBean> xuan;//勋章
    private List<CustomerServiceBean> list; //客服列表
    private String he;

    private int no;
    private int stat;

    /**
     * Leaves every field at its default: null for objects and 0 for the int fields sex,
     * pass_state, no and stat.
     */
    public UserBean() {

    }

    /**
     * The nikeName parameter is stored in nick_name and address in addr. Only user_id is set here,
     * and the separate id field stays null.
     */
    public UserBean(String userId,String nikeName ,String avatar,String userCardid,int sex,String address){
        this.user_id = userId;
        this.nick_name = nikeName;
        this.avatar = avatar;
        this.userCardid = userCardid;
        this.sex = sex;
        this.addr = address;
    }

    public int getPass_state() {
        return pass_state;
    }

    public void setPass_state(int pass_state) {
        this.pass_state = pass_state;
    }

    public List<MedalBean> getXuan() {
        return xuan;
    }

    public void setXuan(List<MedalBean> xuan) {
        this.xuan = xuan;
    }

    /**
     * Reads nick_name, because no field is spelled nikeName.
     */
    public String getNikeName() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserCardid() {
        return userCardid;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Returns addr, the same field that setAddress writes.
     */
    public String getAddress() {
        return addr;
    }

    public void setNikeName(String nikeName) {
        this.nick_name = nikeName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserCardid(String userCardid) {
        this.userCardid = userCardid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAddress(String address) {
        this.addr = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasswords() {
        return passwords;
    }

    public void setPasswords(String passwords) {
        this.passwords = passwords;
    }

    /**
     * user_id is distinct from id, and each has its own accessor pair.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }


    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public String getHe() {
        return he;
    }

    public void setHe(String he) {
        this.he = he;
    }

    public List<CustomerServiceBean> getList() {
        return list;
    }

    public void setList(List<CustomerServiceBean> list) {
        this.list = list;
    }

    /**
     * Inner, non-static class. Because it holds an implicit reference to its enclosing UserBean,
     * Java serialization of a MedalBean also tries to write that UserBean.
     */
    public class MedalBean implements Serializable {

        private String name;
        private String picture;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

    }
}
