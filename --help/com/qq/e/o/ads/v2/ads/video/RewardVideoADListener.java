package com.qq.e.o.ads.v2.ads.video;

import com.qq.e.o.ads.v2.error.AdError;

/**
 * Told how a rewarded video loads and plays.
 */
public interface RewardVideoADListener {
    void onSuccess(int adIndex);

    void onFailed(int adIndex, AdError adError);

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onADClick();

    void onADClose();

    void onVideoComplete();

    void onReward();
}
