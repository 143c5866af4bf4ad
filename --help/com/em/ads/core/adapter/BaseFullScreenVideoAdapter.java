package com.em.ads.core.adapter;

import android.app.Activity;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.full.FullScreenVideoSetting;

import java.lang.ref.SoftReference;

/**
 * A supplier adapter of the full-screen video placement.
 */
public abstract class BaseFullScreenVideoAdapter extends BaseSupplierAdapter {

    protected FullScreenVideoSetting fullScreenVideoSetting;

    public BaseFullScreenVideoAdapter(SoftReference<Activity> activityRef, FullScreenVideoSetting fullScreenVideoSetting) {
        super(activityRef, fullScreenVideoSetting);
        this.fullScreenVideoSetting = fullScreenVideoSetting;
    }

}
