/*
 * Result callback for the Flutter route push that CustomerServiceInterceptor starts. Success and
 * error both clear the interceptor's pending flag, so a later matching URL can open the
 * customer-service page again.
 */
package com.huaban.android.view;

import flutter.bridge.ResultCallback;

public final class CustomerServiceCallback implements ResultCallback {

    final CustomerServiceInterceptor interceptor;

    CustomerServiceCallback(CustomerServiceInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void onError(String errorCode, String errorMessage, Object errorDetails) {
        CustomerServiceInterceptor.setPending(interceptor, false);
    }

    @Override
    public void onSuccess(Object result) {
        CustomerServiceInterceptor.setPending(interceptor, false);
    }
}
