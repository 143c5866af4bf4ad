// Stand-in for the bravonor ad SDK: a rewarded video of the "sw" source; it never fills and reports the failure.
package com.bravonor.adsdk.SWAd;

import android.app.Activity;

import com.bravonor.adsdk.Interface.RewardStateListener;
import com.bravonor.adsdk.Interface.RewardVideoADListener;

public class SwRewardVideo {
    public SwRewardVideo(Activity activity, RewardVideoADListener listener, String codeZoneId, String spareType,
                         RewardStateListener stateListener, int retryCount) {
        listener.videoAdFailed("no ad");
    }
}
