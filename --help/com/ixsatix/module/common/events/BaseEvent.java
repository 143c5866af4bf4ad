package com.ixsatix.module.common.events;

public class BaseEvent {

    private String mMsg;

    public BaseEvent(String msg) {
        mMsg = msg;
    }

    public BaseEvent() {
    }

    public String getMsg() {
        return mMsg;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }
}
