package com.ixsatix.module.common.events;

public class CommonEvent {

    private String msg;

    public CommonEvent(String msg) {
        this.msg = msg;
    }

    public CommonEvent() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
