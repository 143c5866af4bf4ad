package com.ixsatix.module.common.events.pay;

import com.ixsatix.module.common.events.CommonEvent;

/**
 * 支付失败
 */
public class PayFailureEvent extends CommonEvent {

    private int type;

    private int code;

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
}
