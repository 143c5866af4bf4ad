package com.huaban.android.common.Models;

/**
 * Error answer of the API ("err" code, "error", "error_description", "msg"), or a local network
 * error that only carries a message.
 */
public class HBError {
    private int err;
    private String error;
    private String errorDescription;
    private String msg;

    public int getErr() {
        return err;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
