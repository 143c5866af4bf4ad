// Stand-in for the Mintegral ad SDK: the interstitial video's listener.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String placementId);

    void onVideoLoadSuccess(String placementId);

    void onVideoLoadFail(String errorMsg);

    void onAdShow();

    void onAdClose(boolean completed);

    void onShowFail(String errorMsg);

    void onVideoAdClicked(String placementId);

    void onVideoComplete(String placementId);

    void onEndcardShow(String placementId);
}
