package com.ixsatix.module.common.events.pay;

import android.content.Context;

import androidx.annotation.Nullable;

import com.ixsatix.module.common.events.BaseEvent;

public class OrderPayResultEvent extends BaseEvent {
    private Context context;
    private String data;
    private boolean succeed;
    private String type;
    private String orderId;
    private String amount;
    private String paymentType;
    private @Nullable String orgId;
    private @Nullable String sessionId;

    public Context getContext() {
        return context;
    }

    public String getData() {
        return data;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public @Nullable String getOrgId() {
        return orgId;
    }

    public @Nullable String getSessionId() {
        return sessionId;
    }

    public String getType() {
        return type;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrgId(@Nullable String orgId) {
        this.orgId = orgId;
    }

    public void setSessionId(@Nullable String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
