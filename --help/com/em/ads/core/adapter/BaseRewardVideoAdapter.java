package com.em.ads.core.adapter;

import android.app.Activity;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.core.reward.RewardVideoSetting;

import java.lang.ref.SoftReference;

/**
 * A supplier adapter of the rewarded video placement.
 */
public abstract class BaseRewardVideoAdapter extends BaseSupplierAdapter {

    protected RewardVideoSetting rewardSetting;

    public BaseRewardVideoAdapter(SoftReference<Activity> activityRef, RewardVideoSetting rewardSetting) {
        super(activityRef, rewardSetting);
        this.rewardSetting = rewardSetting;
    }

}
