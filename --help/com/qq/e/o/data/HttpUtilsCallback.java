package com.qq.e.o.data;

/**
 * Told how a request to the ad server ended.
 */
public interface HttpUtilsCallback {
    void onSuccess(int reqCode, String respData);

    void onFailed(int reqCode, Throwable err);
}
