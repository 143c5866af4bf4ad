package com.ixsatix.module.common.events.pay;

import com.ixsatix.module.common.events.CommonEvent;
import com.ixsatix.module.pay.platform.shadow.OrderTraceInfo;

/**
 * 支付取消
 */
public class PayCancelEvent extends CommonEvent {

    private int type;

    private int code;

    private OrderTraceInfo orderTraceInfo;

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

    public OrderTraceInfo getOrderTraceInfo() {
        return orderTraceInfo;
    }

    public void setOrderTraceInfo(OrderTraceInfo orderTraceInfo) {
        this.orderTraceInfo = orderTraceInfo;
    }
}
