// Stand-in for the QiMing ad SDK: the interstitial's listener.
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.InterstitialAdInfo;
import com.ja.adx.qiming.ad.error.Error;

/**
 * Callbacks for an interstitial ad's load, display and video playback.
 */
public interface InterstitialAdListener {
    void onAdReceive(InterstitialAdInfo adInfo);

    void onAdFailed(Error error);

    void onAdExpose(InterstitialAdInfo adInfo);

    void onAdClick(InterstitialAdInfo adInfo);

    void onAdClose(InterstitialAdInfo adInfo);

    void onVideoStart(InterstitialAdInfo adInfo);

    void onVideoPause(InterstitialAdInfo adInfo);

    void onVideoFinish(InterstitialAdInfo adInfo);

    void onVideoError(InterstitialAdInfo adInfo);
}
