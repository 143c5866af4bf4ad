// Stand-in for the bravonor ad SDK: the rewarded-video listener the wrapper hands to the SDK.
package com.bravonor.adsdk.Interface;

public interface RewardVideoADListener {
    void videoAdFailed(String msg);
}
