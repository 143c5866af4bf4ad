/*
 * Connects the openadsdk rewarded-video API to the base reward-video adapter. doLoad first
 * initialises the SDK through CsjUtil and only then requests an ad for the supplier's ad spot.
 * loadListener stores the returned ad and reports success, caching or failure to the base class.
 * doShow needs that stored ad, so calling it before a successful load fails with csj_show_empty.
 * Once the video plays, showListener forwards exposure, click, close and failure to the base
 * class, and sends completion, skip and verified reward to the setting.
 */
package com.em.ads.supplier.csj;

import com.em.ads.core.adapter.BaseRewardVideoAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;

import java.lang.ref.SoftReference;

/**
 * <p>
 * 穿山甲 激励视频广告回调
 */
public class CsjRewardVideoAdapter extends BaseRewardVideoAdapter {

    /**
     * Only a successful onRewardVideoAdLoad sets this, and doShow reads it. doDestroy is empty, so
     * the reference stays set after showing.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Kept only to forward video-complete, reward and skip events. It may be null, so these
     * callbacks check it first.
     */
    private RewardVideoSetting setting;
    private final static String TAG = "CsjRewardVideoAdapter";
    public CsjRewardVideoAdapter(SoftReference<Activity> contextRef, RewardVideoSetting setting) {
        super(contextRef, setting);
        this.setting = setting;
    }

    @Override
    protected void doLoad() {
        AdLog.info(TAG, "csj#startLoadAD：csjSlot=" + sdkSupplier.getAdspotId());

        // The ad request is built only after initialisation succeeds. An init failure reports
        // csj_init_fail, with "unknow" as the message when no exception is given.
        CsjUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void failOnMain(Exception exception) {
                String errorMsg = exception != null?exception.getMessage():"unknow";
                handleFailed("csj_init_fail",errorMsg,false);
            }

            @Override
            public void successOnMain() {
                TTAdNative ttAdNative = CsjUtil.getADManger(CsjRewardVideoAdapter.this)
                        .createAdNative(getActivity());
                // The slot carries only the supplier's ad spot id. Results arrive in loadListener,
                // not in this init callback.
                AdSlot mSlot = new AdSlot.Builder()
                        .setCodeId(sdkSupplier.getAdspotId())
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();
                ttAdNative.loadRewardVideoAd(mSlot, loadListener);
            }
        });
    }

    @Override
    protected void doShow() {
        // Showing before a load has succeeded, or after a load failed, ends here.
        if (rewardVideoAd == null) {
            String errorMsg = "rewardVideoAd is null";
            AdLog.error(TAG, "csj#doShow：" + errorMsg);
            handleFailed("csj_show_empty",errorMsg,false);
        } else {
            // The listener is attached before showing so that onAdShow and all later events reach
            // the base class.
            rewardVideoAd.setRewardAdInteractionListener(showListener);
            rewardVideoAd.showRewardVideoAd(getActivity());
        }
    }

    @Override
    public int getECPM() {
        // No price is read from the SDK. The supplier's configured default eCPM is passed through
        // CsjUtil.defaultInt instead.
        return CsjUtil.defaultInt(sdkSupplier.getDefaultEcpm());
    }

    /**
     * Bidding outcomes are ignored by this adapter.
     */
    @Override
    public void biddingSuccess(Integer secondEcpm,Integer secondAdvertiseType, SdkSupplier advertisingSpace) {
    }

    @Override
    public void biddingFail(Integer winEcpm, BiddingLoseType loseType, SdkSupplier advertisingSpace) {
    }

    @Override
    public void doDestroy() {

    }

    private final TTAdNative.RewardVideoAdListener loadListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            String errorMsg = "code=" + code + ",message=" + message;
            AdLog.error(TAG, "csj#onError: " + errorMsg);
            handleFailed("csj_load_fail",errorMsg,false);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            AdLog.debug(TAG, "csj#onRewardVideoAdLoad");
            // A null ad counts as a load failure and leaves rewardVideoAd unchanged.
            if (ttRewardVideoAd == null){
                handleFailed("csj_load_fail","ttRewardVideoAd is null",false);
                return;
            }

            rewardVideoAd = ttRewardVideoAd;
            handleSucceed();
        }

        // Caching is reported only through the overload that receives the ad, so this variant does
        // nothing.
        @Override
        public void onRewardVideoCached() {

        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            AdLog.debug(TAG, "csj#onRewardVideoCached");
            handleCached();
        }
    };

    private final TTRewardVideoAd.RewardAdInteractionListener showListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            AdLog.info(TAG, "csj#onAdShow");
            handleExposure();
        }

        @Override
        public void onAdVideoBarClick() {
            AdLog.debug(TAG, "csj#onAdVideoBarClick");
            handleClick();
        }

        @Override
        public void onAdClose() {
            AdLog.debug(TAG, "csj#onAdClose");
            // Every close is reported as NORMAL. Skips reach the setting separately through
            // onSkippedVideo.
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onVideoComplete() {
            AdLog.debug(TAG, "csj#onVideoComplete");
            if (setting != null) {
                setting.adapterVideoComplete(sdkSupplier);
            }
        }

        @Override
        public void onVideoError() {
            AdLog.debug(TAG, "csj#onVideoError");
            // Playback errors use the single-argument handleFailed with a parsed error, unlike the
            // load and show failures above.
            handleFailed(EmAdError.parseErr("csj_render_fail", "onVideoError"));
        }

        // This callback is ignored, and rewards are forwarded from onRewardArrived instead.
        @Override
        public void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {

        }

        @Override
        public void onSkippedVideo() {
            AdLog.debug(TAG, "csj#onSkippedVideo");
            if (setting != null) {
                setting.adapterVideoSkipped(sdkSupplier);
            }
        }

        @Override
        public void onRewardArrived(boolean verify, int type, Bundle extra) {
            // Only a verified reward is forwarded. An unverified arrival, or a null setting, is
            // dropped silently.
            if (verify && setting != null) {
                setting.adapterAdReward(sdkSupplier);
            }
        }
    };

}
