package com.em.ads.supplier;

/**
 * Told how a supplier SDK's init ended.
 */
public interface OnSdkInitListener {
    void onSuccess();

    void onFailed(Exception e);
}
