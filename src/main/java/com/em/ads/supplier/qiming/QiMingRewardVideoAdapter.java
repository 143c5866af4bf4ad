/*
 * Wraps the QiMing reward video SDK in the shared reward adapter lifecycle, with the same load,
 * show and bidding flow as the interstitial adapter. doLoad initialises the SDK through
 * QiMingUtils and loads the supplier's adspot id with one listener for both load and playback
 * events. The received ad is kept in adInfo for showing, release, bid notices and price. Besides
 * click, exposure and close, the listener forwards the reward event to the reward setting and
 * turns a skipped video into a close of type SKIP.
 */
package com.em.ads.supplier.qiming;

import com.em.ads.core.adapter.BaseRewardVideoAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.ja.adx.qiming.ad.RewardAd;
import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.listener.RewardAdListener;

import java.lang.ref.SoftReference;

public class QiMingRewardVideoAdapter extends BaseRewardVideoAdapter {

    private static final String TAG = "QiMingRewardVideoAdapter";

    /**
     * Holds the ad from onAdReceive; it stays null after a failed load, so a later show is
     * reported as a failure.
     */
    private RewardAdInfo adInfo;
    private RewardAd rewardAd;

    /**
     * 激励视频广告监听器
     */
    private final RewardAdListener showListener = new RewardAdListener() {
        @Override
        public void onAdReceive(RewardAdInfo adInfo) {
            AdLog.debug(TAG, "#onAdReceive");
            // The parameter has the same name as the field, so the outer instance must be named to
            // store the ad.
            QiMingRewardVideoAdapter.this.adInfo = adInfo;
            handleSucceed();
        }

        @Override
        public void onAdFailed(com.ja.adx.qiming.ad.error.Error error) {
            // The SDK code and message are joined into one detail string for the load failure.
            String info = "code=" + error.getCode() + ",message=" + error.getError();
            AdLog.error(TAG, "#onAdFail：" + info);
            handleFailed("qiming_load_fail", info, false);
        }

        @Override
        public void onAdReward(RewardAdInfo adInfo) {
            AdLog.info(TAG, "#onAdReward");
            // The reward is passed to the reward setting for this supplier; with no setting it is
            // only logged.
            if (rewardSetting != null) {
                rewardSetting.adapterAdReward(sdkSupplier);
            }
        }

        @Override
        public void onAdExpose(RewardAdInfo adInfo) {
            AdLog.debug(TAG, "#onAdExpose");
            handleExposure();
        }

        @Override
        public void onAdClick(RewardAdInfo adInfo) {
            AdLog.info(TAG, "#onAdClick");
            handleClick();
        }

        @Override
        public void onAdClose(RewardAdInfo adInfo) {
            AdLog.info(TAG, "#onAdClose");
            // A normal close and a skipped video both end through handleClose and differ only in
            // the close type.
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onVideoCompleted(RewardAdInfo adInfo) {
            // Completion is only logged; the reward arrives separately through onAdReward.
            AdLog.info(TAG, "#onVideoCompleted");
        }

        @Override
        public void onVideoSkip(RewardAdInfo adInfo) {
            AdLog.info(TAG, "#onAdSkip");
            handleClose(CloseType.SKIP);
        }

        @Override
        public void onVideoError(RewardAdInfo adInfo, String msg) {
            AdLog.error(TAG, "#onVideoError：" + msg);
            // A playback error is reported as a failure with the SDK's message as the detail.
            handleFailed("qiming_render_fail", msg, false);
        }
    };

    public QiMingRewardVideoAdapter(SoftReference<Activity> weakRef, RewardVideoSetting inter) {
        super(weakRef, inter);
    }

    @Override
    public void doLoad() {
        // Loading starts only after QiMing init succeeds; a failed init is reported as a load
        // failure carrying the exception message, or "unknow".
        QiMingUtils.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.debug(TAG, "#doLoad：" + String.valueOf(sdkSupplier));
                rewardAd = new RewardAd(getActivity());
                rewardAd.setListener(showListener);
                rewardAd.loadAd(sdkSupplier.getAdspotId());
            }

            @Override
            public void failOnMain(Exception e) {
                String err = e != null ? e.getMessage() : "unknow";
                handleFailed("qiming_init_fail", err, false);
            }
        });
    }

    @Override
    public void doShow() {
        if (adInfo != null) {
            // The received ad shows itself with the current activity; without one the show is
            // reported as a failure.
            adInfo.showRewardAd(getActivity());
        } else {
            String err = "rewardAdInfoShow is null";
            AdLog.error(TAG, "#doShow：" + err);
            handleFailed("qiming_show_empty", err, false);
        }
    }

    @Override
    public void doDestroy() {
        if (adInfo != null) {
            // Hands the ad back to the SDK; nothing happens if no ad was received.
            adInfo.release();
        }
    }

    @Override
    public void biddingFail(Integer price, BiddingLoseType loseType, SdkSupplier winSupplier) {
        if (adInfo != null) {
            // The loss notice carries the bid price and a fixed 0; the lose type and winner are
            // not passed on.
            adInfo.sendLossNotice(price, 0);
        }
    }

    @Override
    public void biddingSuccess(Integer price, Integer lossPrice, SdkSupplier winSupplier) {
        if (adInfo != null) {
            // Only the price is sent on a win; the second price is not used.
            adInfo.sendWinNotice(price);
        }
    }

    @Override
    public int getECPM() {
        // Returns 0 until an ad has been received.
        return adInfo == null ? 0 : adInfo.getBidPrice();
    }
}
