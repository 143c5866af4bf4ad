package com.huaban.android.common.Services;

import com.huaban.android.common.Models.HBError;

/**
 * Posted on the EventBus by the request interceptor for a network failure or an API error answer.
 */
public class HBErrorEvent {
    private final HBError error;

    public HBErrorEvent(HBError error) {
        this.error = error;
    }

    public HBError getError() {
        return error;
    }
}
