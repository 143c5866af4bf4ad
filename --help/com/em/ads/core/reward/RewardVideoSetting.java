package com.em.ads.core.reward;


import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.model.bean.SdkSupplier;

/**
 * What a rewarded video placement hands its supplier adapters.
 */
public interface RewardVideoSetting extends BaseAdapterEvent {
    void adapterVideoComplete(SdkSupplier sdkSupplier);

    void adapterVideoSkipped(SdkSupplier sdkSupplier);

    void adapterVideoCached(SdkSupplier sdkSupplier);

    void adapterAdReward(SdkSupplier sdkSupplier);

    /** Hands the reward check's result on to the app's server callback. */
    void postRewardServerInf(EmRewardServerCallBackInf inf, SdkSupplier sdkSupplier);
}
