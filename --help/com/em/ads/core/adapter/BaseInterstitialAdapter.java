package com.em.ads.core.adapter;

import android.app.Activity;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.inter.InterstitialSetting;

import java.lang.ref.SoftReference;

/**
 * A supplier adapter of the interstitial placement.
 */
public abstract class BaseInterstitialAdapter extends BaseSupplierAdapter {

    protected InterstitialSetting interstitialSetting;

    public BaseInterstitialAdapter(SoftReference<Activity> activityRef, InterstitialSetting interstitialSetting) {
        super(activityRef, interstitialSetting);
        this.interstitialSetting = interstitialSetting;
    }

}
