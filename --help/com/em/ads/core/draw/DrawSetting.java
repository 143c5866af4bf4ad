package com.em.ads.core.draw;

import android.view.ViewGroup;

import com.em.ads.itf.BaseAdapterEvent;

/**
 * What a draw (feed video) placement hands its supplier adapters.
 */
public interface DrawSetting extends BaseAdapterEvent {
    ViewGroup getAdContainer();

    float getCsjExpressWidth();

    float getCsjExpressHeight();

    boolean isAutoPlayMuted();

    boolean isDetailPageMuted();
}
