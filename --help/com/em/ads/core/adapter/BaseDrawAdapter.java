package com.em.ads.core.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.draw.DrawSetting;

import java.lang.ref.SoftReference;

/**
 * A supplier adapter of the draw (feed video) placement.
 */
public abstract class BaseDrawAdapter extends BaseSupplierAdapter {

    protected DrawSetting mDrawSetting;

    public BaseDrawAdapter(SoftReference<Activity> activityRef, DrawSetting mDrawSetting) {
        super(activityRef, mDrawSetting);
        this.mDrawSetting = mDrawSetting;
    }

    @Override
    protected ViewGroup getAdContainer() {
        return mDrawSetting == null ? null : mDrawSetting.getAdContainer();
    }
}
