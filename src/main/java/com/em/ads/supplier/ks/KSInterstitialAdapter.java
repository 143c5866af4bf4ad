/*
 * Adapts the kwad SDK interstitial ad to the BaseInterstitialAdapter lifecycle. doLoad first
 * initialises the SDK through KSUtil, then requests one interstitial and keeps the first returned
 * ad in adInfo. doShow attaches showListener and displays that stored ad, so a load must succeed
 * before a show can do anything but report ks_show_empty. The bidding callbacks and getECPM also
 * read adInfo, and doDestroy clears it, which makes them skip their work or return 0. SDK
 * callbacks are turned into calls to the base class's handleSucceed, handleFailed, handleExposure,
 * handleClick and handleClose.
 */
package com.em.ads.supplier.ks;

import com.em.ads.core.adapter.BaseInterstitialAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

public class KSInterstitialAdapter extends BaseInterstitialAdapter {
    private static final String TAG = "KSInterstitialAdapter";

    /**
     * Set only by a successful load callback and cleared by doDestroy; every method that uses it
     * checks for null first.
     */
    private KsInterstitialAd adInfo;
    private final InterstitialSetting setting;

    public KSInterstitialAdapter(SoftReference<Activity> activity, InterstitialSetting setting) {
        super(activity, setting);
        this.setting = setting;
    }

    @Override
    public void biddingFail(Integer winEcpm, BiddingLoseType type, SdkSupplier winSdk) {
        // Without a loaded ad there is nothing to report the lost bid against, so the call is
        // skipped without any failure.
        if (adInfo != null) {
            AdExposureFailedReason reason = KSUtil.failInfo(winEcpm, type, winSdk);
            adInfo.reportAdExposureFailed(KsEnums.AdExposureFailureCode.getAdExposureFailureCode(type), reason);
        }
    }

    @Override
    public void biddingSuccess(Integer supplierEcpm, Integer secondEcpm, SdkSupplier winSdk) {
        if (adInfo != null) {
            KSUtil.successInfo(supplierEcpm, secondEcpm, winSdk);
            // When no second price is known, the winning price is used for both arguments; for
            // example supplierEcpm 500 with secondEcpm null sends setBidEcpm(500, 500).
            adInfo.setBidEcpm(supplierEcpm, secondEcpm != null ? secondEcpm : supplierEcpm);
        }
    }

    @Override
    public void doDestroy() {
        if (adInfo != null) {
            adInfo = null;
        }
    }

    @Override
    protected void doLoad() {
        // The load request is built only after KSUtil reports the SDK initialised; an init failure
        // ends the load with ks_init_fail, using "unknow" as the message when no exception is
        // given.
        KSUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void failOnMain(Exception e) {
                String msg = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", msg, false);
            }

            @Override
            public void successOnMain() {
                AdLog.info(TAG, "ks#doLoad：" + sdkSupplier);
                // The scene asks for exactly one ad, which is why only the first list entry is
                // used below.
                KsScene scene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .adNum(1)
                        .build();
                KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                        AdLog.debug(TAG, "ks#onInterstitialAdLoad：adList=" + ViewUtils.toLogString(adList));
                        // A null list, an empty list and a null first entry all end in the same
                        // ks_load_empty failure.
                        if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                            AdLog.error(TAG, "ks#onInterstitialAdLoad：" + "adList is null");
                            handleFailed("ks_load_empty", "adList is null", false);
                            return;
                        }
                        adInfo = adList.get(0);
                        handleSucceed();
                    }

                    @Override
                    public void onRequestResult(int adNumber) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        String msg = "code=" + code + ",msg=" + message;
                        AdLog.error(TAG, "ks#onError: " + msg);
                        handleFailed("ks_load_fail", msg, false);
                    }
                });
            }
        });
    }

    @Override
    protected void doShow() {
        if (adInfo != null) {
            // The listener is attached before showing so the exposure, click and close callbacks
            // of this show reach the adapter.
            adInfo.setAdInteractionListener(showListener);
            adInfo.showInterstitialAd(getActivity(), EasyKSManager.getInstance().interstitialVideoConfig);
        } else {
            AdLog.error(TAG, "ks#doShow：" + "interstitialAD is null");
            handleFailed("ks_show_empty", "interstitialAD is null", false);
        }
    }

    private final KsInterstitialAd.AdInteractionListener showListener = new KsInterstitialAd.AdInteractionListener() {

        // Lives as long as the single showListener field, so it carries over between shows;
        // onAdShow resets it so that a skip in an earlier show does not turn the next close into
        // SKIP.
        boolean isSkip = false;

        @Override
        public void onAdClicked() {
            AdLog.debug(TAG, "ks#onAdClicked");
            handleClick();
        }

        @Override
        public void onAdShow() {
            AdLog.debug(TAG, "ks#onAdShow");
            handleExposure();
            isSkip = false;
        }

        @Override
        public void onAdClosed() {
            AdLog.debug(TAG, "ks#onAdClosed");
            // For example show, skip, close gives SKIP, while show, close gives NORMAL.
            CloseType type = isSkip ? CloseType.SKIP : CloseType.NORMAL;
            handleClose(type);
        }

        @Override
        public void onPageDismiss() {
            AdLog.debug(TAG, "ks#onPageDismiss");
        }

        @Override
        public void onSkippedAd() {
            AdLog.debug(TAG, "ks#onSkippedAd");
            isSkip = true;
        }

        @Override
        public void onVideoPlayStart() {
            AdLog.debug(TAG, "ks#onVideoPlayStart");
        }

        @Override
        public void onVideoPlayEnd() {
            AdLog.debug(TAG, "ks#onVideoPlayEnd");
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            String msg = "code=" + code + ",extra=" + extra;
            AdLog.error(TAG, "ks#onVideoPlayError：" + msg);
            // A playback error after showing goes through the same failure path as load errors,
            // under its own code.
            handleFailed("ks_play_error", msg, false);
        }
    };

    @Override
    public int getECPM() {
        // Returns 0 before a successful load or after destroy.
        return adInfo == null ? 0 : adInfo.getECPM();
    }
}
