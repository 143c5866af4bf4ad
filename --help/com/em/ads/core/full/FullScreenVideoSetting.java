package com.em.ads.core.full;


import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.model.bean.SdkSupplier;

/**
 * What a full-screen video placement hands its supplier adapters.
 */
public interface FullScreenVideoSetting extends BaseAdapterEvent {
    boolean isAutoPlayMuted();

    boolean isDetailPageMuted();

    void adapterVideoComplete(SdkSupplier sdkSupplier);

    void adapterVideoSkipped(SdkSupplier sdkSupplier);

    void adapterVideoCached(SdkSupplier sdkSupplier);
}
