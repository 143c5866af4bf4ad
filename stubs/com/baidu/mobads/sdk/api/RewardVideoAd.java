// Stand-in for the Baidu ad SDK: a rewarded video; every load answers "no ad".
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * load fails at once via the listener with "no ad"; isReady stays false, getECPMLevel is empty,
 * other calls do nothing.
 */
public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onRewardVerify(boolean verify);
    }

    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onAdFailed("no ad");
    }

    public boolean isReady() {
        return false;
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    public void show() {
    }

    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
    }
}
