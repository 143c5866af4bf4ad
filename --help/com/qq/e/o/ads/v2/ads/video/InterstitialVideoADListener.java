package com.qq.e.o.ads.v2.ads.video;

import com.qq.e.o.ads.v2.error.AdError;

/**
 * Told how an interstitial video loads and plays.
 */
public interface InterstitialVideoADListener {
    void onSuccess(int adIndex);

    void onFailed(int adIndex, AdError adError);

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onADClick();

    void onADClose();

    void onVideoComplete();

    void onSkippedVideo();
}
