/*
 * Connects the Baidu rewarded-video SDK to the base reward-video adapter. doLoad first runs
 * BDUtil.initSdk, and only on success creates and loads a RewardVideoAd that reports back through
 * loadAndShowListener. The listener turns SDK events into the base class's handle* calls and into
 * rewardSetting notifications. doShow, getECPM and the bidding reports all depend on the
 * rewardVideoAd field, which stays null until init succeeds and again after doDestroy.
 */
package com.em.ads.supplier.baidu;

import com.em.ads.core.adapter.BaseRewardVideoAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.em.ads.core.reward.EmRewardServerCallBackInf;
import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BDRewardVideoAdapter extends BaseRewardVideoAdapter {
    private static final String TAG = "BDRewardVideoAdapter";

    /**
     * Set only inside the init success callback. Each method that uses it checks for null first,
     * or passes it to BDUtil.getECPM, which returns 0 for null.
     */
    private RewardVideoAd rewardVideoAd;

    public BDRewardVideoAdapter(SoftReference<Activity> activityReference, RewardVideoSetting rewardSetting) {
        super(activityReference, rewardSetting);
    }

    @Override
    protected void doLoad() {
        // The SDK must be initialised before a RewardVideoAd is built. An init failure is reported
        // as "bd_init_fail" with the exception's message, or with an empty message when no
        // exception is supplied.
        BDUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.debug(TAG, "bd#doLoad：bdSlotId=" + sdkSupplier.getAdspotId());
                // load() returns nothing useful. The outcome arrives later through
                // onVideoDownloadSuccess, onVideoDownloadFailed or onAdFailed on
                // loadAndShowListener.
                rewardVideoAd = new RewardVideoAd(getActivity(), sdkSupplier.getAdspotId(), loadAndShowListener);
                rewardVideoAd.load();
            }

            @Override
            public void failOnMain(Exception e) {
                String msg = "";
                if (e != null) {
                    msg = e.getMessage();
                }
                handleFailed("bd_init_fail", msg, false);
            }
        });
    }

    @Override
    protected void doShow() {
        // Showing needs an ad that exists and that the SDK reports as ready. Otherwise the failure
        // message tells the two cases apart, and both use the "bd_load_fail" code.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.setShowDialogOnSkip(true);
            rewardVideoAd.show();
        } else {
            final String msg;
            if (rewardVideoAd == null) {
                msg = "rewardVideoAd is null";
            } else {
                msg = "rewardVideoAd is not ready";
            }
            AdLog.error(TAG, "bd#doShow：" + msg);
            handleFailed("bd_load_fail", msg, false);
        }
    }

    /**
     * Only drops the reference. Afterwards getECPM returns 0 and both bidding reports do nothing.
     */
    @Override
    public void doDestroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public int getECPM() {
        // Reads the SDK's ECPM level string. The result is 0 before load or after destroy, and -1
        // if the string is not a number.
        return BDUtil.getECPM(rewardVideoAd);
    }


    /**
     * Reports a won auction to the SDK. BDUtil.successInfo puts losecBidECPM, not bidEcpm, under
     * "ecpm", along with the channel and ad type of losecBidSdkSupplier. The SDK's answer is only
     * logged, and nothing is sent if the ad was never created.
     */
    @Override
    public void biddingSuccess(Integer bidEcpm, Integer losecBidECPM, SdkSupplier losecBidSdkSupplier) {
        if (rewardVideoAd != null) {
            LinkedHashMap<String, Object> map = BDUtil.successInfo(bidEcpm, losecBidECPM, losecBidSdkSupplier);
            rewardVideoAd.biddingSuccess(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean success, String msg, HashMap<String, Object> extra) {
                    AdLog.debug(TAG, "bd#biddingSuccess：b=" + success + ",s=" + msg);
                }
            });
        }
    }

    /**
     * Reports a lost auction with this adapter's own bid, a Baidu loss reason mapped from
     * loseType, and the winner's channel and ad type. The SDK's answer is only logged.
     */
    @Override
    public void biddingFail(Integer bidEcpm, BiddingLoseType loseType, SdkSupplier winSdkSupplier) {
        if (rewardVideoAd != null) {
            LinkedHashMap<String, Object> map = BDUtil.failInfo(bidEcpm, loseType, winSdkSupplier);
            rewardVideoAd.biddingFail(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean success, String msg, HashMap<String, Object> extra) {
                    AdLog.debug(TAG, "bd#biddingFail：b=" + success + ",s=" + msg);
                }
            });
        }
    }

    /**
     * Load success is tied to the video download finishing, not to onAdLoaded, which only logs.
     * handleSucceed is called before handleCached, so success is recorded before the cached
     * notice.
     */
    private final RewardVideoAd.RewardVideoAdListener loadAndShowListener = new RewardVideoAd.RewardVideoAdListener() {
        @Override
        public void onVideoDownloadSuccess() {
            AdLog.verbose(TAG, "bd#onVideoDownloadSuccess");
            handleSucceed();
            //缓存回调
            handleCached();
        }

        @Override
        public void onVideoDownloadFailed() {
            AdLog.error(TAG, "bd#onVideoDownloadFailed");
            handleFailed("bd_load_fail", "onVideoDownloadFailed", false);
        }

        @Override
        public void playCompletion() {
            AdLog.verbose(TAG, "bd#playCompletion");
            // rewardSetting may be null, so completion is forwarded only when a setting object
            // exists.
            if (rewardSetting != null) {
                rewardSetting.adapterVideoComplete(sdkSupplier);
            }
        }

        @Override
        public void onAdShow() {
            AdLog.verbose(TAG, "bd#onAdShow");
            handleExposure();
        }

        @Override
        public void onAdClick() {
            AdLog.verbose(TAG, "bd#onAdClick");
            handleClick();
        }

        // The server-callback info is always posted, carrying the raw verify flag. The reward
        // itself is granted only when the flag is true. Any throwable from this forwarding is
        // caught and printed, so it never reaches the SDK's callback.
        @Override
        public void onRewardVerify(boolean rewardVerify) {
            try {
                AdLog.verbose(TAG, "bd#onRewardVerify : rewardVerify = " + rewardVerify);
                EmRewardServerCallBackInf callBackInf = new EmRewardServerCallBackInf();
                callBackInf.bdRewardVerify = rewardVerify;
                if (rewardSetting != null) {
                    rewardSetting.postRewardServerInf(callBackInf, sdkSupplier);
                    if (rewardVerify) {
                        rewardSetting.adapterAdReward(sdkSupplier);
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onAdClose(float playScale) {
            AdLog.info(TAG, "bd#onAdClose：playScale=" + playScale);
            // Only an exact 1.0f play scale counts as a normal close. For example, a close at
            // 0.6f, or at any value just below 1.0f, is reported as SKIP.
            CloseType closeType = (playScale == 1.0f) ? CloseType.NORMAL : CloseType.SKIP;
            handleClose(closeType);
        }

        @Override
        public void onAdFailed(String reason) {
            AdLog.error(TAG, "bd#onAdFailed ，reason ：" + reason);
            handleFailed("bd_load_fail", reason, false);
        }

        @Override
        public void onAdLoaded() {
            AdLog.verbose(TAG, "bd#onAdLoaded");
        }

        // Only notifies rewardSetting of the skip. The close type is decided separately from
        // playScale in onAdClose.
        @Override
        public void onAdSkip(float playScale) {
            AdLog.verbose(TAG, "bd#onSkip: playScale = " + playScale);
            if (rewardSetting != null) {
                rewardSetting.adapterVideoSkipped(sdkSupplier);
            }
        }
    };
}
