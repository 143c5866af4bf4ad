package com.em.ads.supplier.qiming;

import com.em.ads.core.adapter.BaseInterstitialAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.ja.adx.qiming.ad.InterstitialAd;
import com.ja.adx.qiming.ad.bean.InterstitialAdInfo;
import com.ja.adx.qiming.ad.listener.InterstitialAdListener;

import java.lang.ref.SoftReference;

/**
 * Interstitial adapter. It inits the SDK, loads by adspot id, then shows the ad info that
 * onAdReceive delivered.
 */
public class QiMingInterstitialAdapter extends BaseInterstitialAdapter {

    private static final String TAG = "QiMingInterstitialAdapter";

    /**
     * adInfo is set only by onAdReceive. interstitialAd holds the loader that the listener is
     * attached to.
     */
    private InterstitialAdInfo adInfo;
    private InterstitialAd interstitialAd;

    /**
     * 插屏广告监听器
     */
    private final InterstitialAdListener showListener = new InterstitialAdListener() {
        @Override
        public void onAdReceive(InterstitialAdInfo adInfo) {
            AdLog.debug(TAG, "#onAdReceive");
            // The parameter shadows the field, so the outer instance is named explicitly when
            // storing it.
            QiMingInterstitialAdapter.this.adInfo = adInfo;
            handleSucceed();
        }

        @Override
        public void onAdFailed(com.ja.adx.qiming.ad.error.Error error) {
            String info = "code=" + error.getCode() + ",message=" + error.getError();
            AdLog.error(TAG, "#onAdFail：" + info);
            handleFailed("qiming_load_fail", info, false);
        }

        @Override
        public void onAdExpose(InterstitialAdInfo adInfo) {
            AdLog.debug(TAG, "#onAdExpose");
            handleExposure();
        }

        @Override
        public void onAdClick(InterstitialAdInfo adInfo) {
            AdLog.info(TAG, "#onAdClick");
            handleClick();
        }

        @Override
        public void onAdClose(InterstitialAdInfo adInfo) {
            AdLog.info(TAG, "#onAdClose");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onVideoStart(InterstitialAdInfo adInfo) {
            AdLog.info(TAG, "#onVideoStart");
        }

        @Override
        public void onVideoPause(InterstitialAdInfo adInfo) {
            AdLog.info(TAG, "#onVideoPause");
        }

        @Override
        public void onVideoFinish(InterstitialAdInfo adInfo) {
            AdLog.info(TAG, "#onVideoFinish");
        }

        @Override
        public void onVideoError(InterstitialAdInfo adInfo) {
            AdLog.error(TAG, "#onVideoError");
            // A video error counts as a failure, while video start, pause and finish only log.
            handleFailed("qiming_render_fail", "onVideoError", false);
        }

    };

    public QiMingInterstitialAdapter(SoftReference<Activity> weakRef, InterstitialSetting inter) {
        super(weakRef, inter);
    }

    @Override
    public void doLoad() {
        QiMingUtils.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.debug(TAG, "#doLoad：" + String.valueOf(sdkSupplier));
                // A new loader is created on every load and bound to the current activity.
                interstitialAd = new InterstitialAd(getActivity());
                interstitialAd.setListener(showListener);
                interstitialAd.loadAd(sdkSupplier.getAdspotId());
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
        // If nothing was received yet, showing fails with qiming_show_empty instead of calling
        // into the SDK.
        if (adInfo != null) {
            adInfo.showInterstitial(getActivity());
        } else {
            String err = "adInfo is null";
            AdLog.error(TAG, "#doShow：" + err);
            handleFailed("qiming_show_empty", err, false);
        }
    }

    @Override
    public void doDestroy() {
        if (adInfo != null) {
            // Releases the ad but keeps the reference, so later null checks still pass.
            adInfo.release();
        }
    }

    @Override
    public void biddingFail(Integer price, BiddingLoseType loseType, SdkSupplier winSupplier) {
        if (adInfo != null) {
            // Sends the price with a constant 0 as the second argument. loseType and the winner
            // are not forwarded.
            adInfo.sendLossNotice(price, 0);
        }
    }

    @Override
    public void biddingSuccess(Integer price, Integer lossPrice, SdkSupplier winSupplier) {
        if (adInfo != null) {
            // Only the price is sent. lossPrice and the winner are not forwarded.
            adInfo.sendWinNotice(price);
        }
    }

    @Override
    public int getECPM() {
        // The bid price of the received ad, or 0 before onAdReceive.
        return adInfo == null ? 0 : adInfo.getBidPrice();
    }
}
