package com.ixsatix.module.common.events.pay;

import com.ixsatix.module.common.events.CommonEvent;

public class PayOrderSuccessEvent extends CommonEvent {

    private int type;

    private int code;
    private int grade = 0;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public boolean isVip() {
        return grade > 0;
    }
}
