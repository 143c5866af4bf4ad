package com.em.ads.core.inter;

import com.em.ads.itf.BaseAdapterEvent;

/**
 * What an interstitial placement hands its supplier adapters.
 */
public interface InterstitialSetting extends BaseAdapterEvent {
    boolean isAutoPlayMuted();

    boolean isDetailPageMuted();
}
