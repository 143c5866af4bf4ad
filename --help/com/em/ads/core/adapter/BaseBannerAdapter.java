package com.em.ads.core.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.banner.BannerSetting;

import java.lang.ref.SoftReference;

/**
 * A supplier adapter of the banner placement.
 */
public abstract class BaseBannerAdapter extends BaseSupplierAdapter {

    protected BannerSetting bannerSetting;

    public BaseBannerAdapter(SoftReference<Activity> activityRef, BannerSetting bannerSetting) {
        super(activityRef, bannerSetting);
        this.bannerSetting = bannerSetting;
    }

    @Override
    protected ViewGroup getAdContainer() {
        return bannerSetting == null ? null : bannerSetting.getAdContainer();
    }
}
