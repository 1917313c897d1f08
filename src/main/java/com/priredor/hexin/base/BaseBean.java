package com.priredor.hexin.base;

import java.io.Serializable;

/**
 * Common part of every server answer: {"status":1,"err_code":..,"err_msg":".."}.
 * status 1 means success (see BaseActivity.success); err_code picks the result dialog and
 * err_msg is the server's message. Each subclass declares its own "result" with its own type.
 */
public class BaseBean implements Serializable {

    public int status;
    public int err_code;
    public String err_msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
