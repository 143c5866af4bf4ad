/*
 * Adapts the kwad SDK reward video ad to BaseRewardVideoAdapter and passes its reward and
 * completion events on to the RewardVideoSetting. doLoad initialises the SDK through KSUtil, then
 * loads one reward video through loadListener, which keeps the first result in adInfo. doShow
 * attaches showListener and plays that ad. Exposure is reported when video playback starts, the
 * close is reported when the page is dismissed, and a skip seen between the two turns that close
 * into SKIP. The bidding reports and getECPM read adInfo, which doDestroy clears.
 */
package com.em.ads.supplier.ks;

import com.em.ads.core.adapter.BaseRewardVideoAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

public class KSRewardVideoAdapter extends BaseRewardVideoAdapter {
    private static final String TAG = "KSRewardVideoAdapter";
    private KsRewardVideoAd adInfo;
    /**
     * May be null; the reward and completion callbacks check it before notifying.
     */
    public RewardVideoSetting setting;

    public KSRewardVideoAdapter(SoftReference<Activity> activity, RewardVideoSetting setting) {
        super(activity, setting);
        this.setting = setting;
    }

    @Override
    public void biddingFail(Integer winEcpm, BiddingLoseType type, SdkSupplier winSdk) {
        // Ignored when no ad has loaded, since the loss report goes through the ad object.
        if (adInfo != null) {
            AdExposureFailedReason reason = KSUtil.failInfo(winEcpm, type, winSdk);
            adInfo.reportAdExposureFailed(KsEnums.AdExposureFailureCode.getAdExposureFailureCode(type), reason);
        }
    }

    @Override
    public void biddingSuccess(Integer supplierEcpm, Integer secondEcpm, SdkSupplier winSdk) {
        if (adInfo != null) {
            KSUtil.successInfo(supplierEcpm, secondEcpm, winSdk);
            // A missing second price falls back to the winning one, for example 800 and null
            // become setBidEcpm(800, 800).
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
        // Loading starts only after SDK initialisation succeeds; a failure is reported as
        // ks_init_fail.
        KSUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void failOnMain(Exception e) {
                String msg = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", msg, false);
            }

            @Override
            public void successOnMain() {
                KsScene scene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .adNum(1)
                        .build();
                // loadListener is a shared field, so each successful load overwrites adInfo with
                // its first ad.
                KsAdSDK.getLoadManager().loadRewardVideoAd(scene, loadListener);
            }
        });
    }

    @Override
    protected void doShow() {
        if (adInfo != null) {
            // The listener must be attached before playback so that the play-start callback, which
            // carries the exposure, is not missed.
            adInfo.setRewardAdInteractionListener(showListener);
            adInfo.showRewardVideoAd(getActivity(), EasyKSManager.getInstance().rewardVideoConfig);
        } else {
            AdLog.error(TAG, "ks#doShow：" + "rewardVideoAd is null");
            handleFailed("ks_show_empty", "rewardVideoAd is null", false);
        }
    }

    private final KsLoadManager.RewardVideoAdListener loadListener = new KsLoadManager.RewardVideoAdListener() {
        @Override
        public void onError(int code, String msg) {
            msg = "code=" + code + ",msg=" + msg;
            AdLog.error(TAG, "ks#onError: " + msg);
            handleFailed("ks_load_fail", msg, false);
        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
            AdLog.debug(TAG, "ks#onRewardVideoAdLoad：adList=" + ViewUtils.toLogString(adList));
            // A null list, an empty list and a null first entry are all treated as an empty load.
            if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                AdLog.error(TAG, "ks#onFullScreenVideoAdLoad：" + "adList is null");
                handleFailed("ks_load_empty", "adList is null", false);
                return;
            }
            adInfo = adList.get(0);
            handleSucceed();
        }

        @Override
        public void onRewardVideoResult(List<KsRewardVideoAd> adList) {

        }
    };

    private final KsRewardVideoAd.RewardAdInteractionListener showListener = new KsRewardVideoAd.RewardAdInteractionListener() {

        // Lives as long as the single showListener field, so it carries over between shows;
        // onVideoPlayStart clears it and onVideoSkipToEnd sets it, so start, skip, dismiss gives
        // SKIP while start, dismiss gives NORMAL.
        private boolean isSkip = false;

        @Override
        public void onAdClicked() {
            AdLog.debug(TAG, "ks#onAdClicked");
            handleClick();
        }

        @Override
        public void onPageDismiss() {
            AdLog.debug(TAG, "ks#onPageDismiss");
            // The page dismissal, not a close callback, is what reports the end of the ad to the
            // base class.
            CloseType type = isSkip ? CloseType.SKIP : CloseType.NORMAL;
            handleClose(type);
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            String msg = "code=" + code + ",extra=" + extra;
            AdLog.error(TAG, "ks#onVideoPlayError：" + msg);
            handleFailed("ks_play_error", msg, false);
        }

        @Override
        public void onVideoPlayEnd() {
            AdLog.debug(TAG, "ks#onVideoPlayEnd");
            if (setting != null) {
                // Reaching the end of the video is reported on its own; the reward itself arrives
                // separately through onRewardVerify.
                setting.adapterVideoComplete(sdkSupplier);
            }
        }

        @Override
        public void onVideoSkipToEnd(long playDuration) {
            AdLog.debug(TAG, "ks#onVideoSkipToEnd，l=" + playDuration);
            isSkip = true;
        }

        @Override
        public void onVideoPlayStart() {
            AdLog.debug(TAG, "ks#onVideoPlayStart");
            // Exposure is tied to playback start, so each start reported by the SDK calls
            // handleExposure.
            handleExposure();
            isSkip = false;
        }

        @Override
        public void onRewardVerify() {
            AdLog.debug(TAG, "ks#onRewardVerify");
            // Only this callback grants the reward; the step and extra reward callbacks do not
            // notify the setting.
            if (setting != null) {
                setting.adapterAdReward(sdkSupplier);
            }
        }

        @Override
        public void onExtraRewardVerify(int extraRewardType) {

        }

        @Override
        public void onRewardStepVerify(int taskType, int currentTaskStatus) {
            AdLog.debug(TAG, "ks#onRewardStepVerify：taskType=" + taskType + ",currentTaskStatus=" + currentTaskStatus);
        }
    };

    @Override
    public int getECPM() {
        // Returns 0 before a successful load or after destroy.
        return adInfo == null ? 0 : adInfo.getECPM();
    }
}
