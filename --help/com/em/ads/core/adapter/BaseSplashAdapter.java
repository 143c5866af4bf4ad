package com.em.ads.core.adapter;

import android.app.Activity;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.splash.SplashSetting;

import java.lang.ref.SoftReference;

/**
 * A supplier adapter of the splash placement.
 */
public abstract class BaseSplashAdapter extends BaseSupplierAdapter {

    protected SplashSetting splashSetting;

    public BaseSplashAdapter(SoftReference<Activity> activityRef, SplashSetting splashSetting) {
        super(activityRef, splashSetting);
        this.splashSetting = splashSetting;
    }

}
