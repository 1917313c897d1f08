/*
 * Holds a sign-in answer as a flat bean: an int status, a message string and a list of sign-in
 * entries, each entry with a creation time and a count kept as strings. Unlike the sibling beans
 * it does not extend BaseBean and carries its own status and message fields.
 */
package com.priredor.hexin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sign-in record: state 1 means success, msg the server's message, datas the sign-ins.
 */
public class HXSigninListBean implements Serializable {

    /**
     * Plain int, so a missing value reads as 0, which differs from the success value 1.
     */
    private int state;
    private String msg;
    private List<HXSigninBean> datas;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<HXSigninBean> getDatas() {
        return datas;
    }

    public void setDatas(List<HXSigninBean> datas) {
        this.datas = datas;
    }

    /**
     * create_time in seconds; signin_times the number of days in a row.
     */
    public static class HXSigninBean implements Serializable {

        private String create_time;
        private String signin_times;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getSignin_times() {
            return signin_times;
        }

        public void setSignin_times(String signin_times) {
            this.signin_times = signin_times;
        }
    }
}
