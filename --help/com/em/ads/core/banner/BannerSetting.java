package com.em.ads.core.banner;

import android.view.ViewGroup;

import com.em.ads.itf.BaseAdapterEvent;

/**
 * What a banner placement hands its supplier adapters: the container and sizes, and where events go.
 */
public interface BannerSetting extends BaseAdapterEvent {
    ViewGroup getAdContainer();

    float getCsjExpressViewAcceptedWidth();

    float getCsjExpressViewAcceptedHeight();

    /** Seconds between banner changes. */
    int getRefreshInterval();
}
