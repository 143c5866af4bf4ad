// Stand-in for the GDT (YLH) ad SDK: the rewarded video's listener.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    default void onReward() {
    }

    default void onReward(java.util.Map<String, Object> map) {
    }

    void onADClick();

    default void onVideoComplete() {
    }

    void onADClose();

    void onError(AdError error);
}
