package com.em.ads.supplier.qiming;

import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.supplier.OnSdkInitListener;

/**
 * Checks the QiMing channel's app id before a load; the QiMing ad classes need no other start.
 */
public class QiMingUtils {

    public static void initSdk(BaseSupplierAdapter adapter, OnSdkInitListener listener) {
        if (adapter == null || TextUtils.isEmpty(adapter.getAppID())) {
            listener.onFailed(new NullPointerException("appid is null"));
            return;
        }
        listener.onSuccess();
    }
}
