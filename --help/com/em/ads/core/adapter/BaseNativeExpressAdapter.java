package com.em.ads.core.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.nati.NativeExpressSetting;

import java.lang.ref.SoftReference;

/**
 * A supplier adapter of the native express placement.
 */
public abstract class BaseNativeExpressAdapter extends BaseSupplierAdapter {

    protected NativeExpressSetting nativeExpressSetting;

    public BaseNativeExpressAdapter(SoftReference<Activity> activityRef, NativeExpressSetting nativeExpressSetting) {
        super(activityRef, nativeExpressSetting);
        this.nativeExpressSetting = nativeExpressSetting;
    }

    @Override
    protected ViewGroup getAdContainer() {
        return nativeExpressSetting == null ? null : nativeExpressSetting.getAdContainer();
    }
}
