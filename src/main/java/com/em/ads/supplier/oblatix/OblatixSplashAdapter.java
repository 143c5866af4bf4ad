/*
 * Runs the oblatix splash ad flow. OblatixUtils first initialises the SDK, then a new
 * OblatixAdEngine loads the splash for the adapter's numeric adspot id. doShow renders the ad into
 * the container from splashSetting, but only once the engine reports it is ready. A single
 * AdSdkCallBack, showListener, serves both load and show and turns the SDK's events into the
 * base-class handlers. The ad's eCPM is read from the engine and returned as an int.
 */
package com.em.ads.supplier.oblatix;

import com.em.ads.core.adapter.BaseSplashAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;
import com.oblatix.adsdk.biz.core.OblatixAdEngine;
import com.oblatix.adsdk.biz.param.OblatixAdParam;
import com.oblatix.adsdk.callback.AdSdkCallBack;

import java.lang.ref.SoftReference;

/**
 * Splash adapter for the oblatix SDK. The engine is created only after SDK init succeeds, so every
 * method here must handle adEngine still being null.
 */
public class OblatixSplashAdapter extends BaseSplashAdapter {

    private static final String TAG = "OblatixSplashAdapter";
    private OblatixAdEngine adEngine;

    public OblatixSplashAdapter(SoftReference<Activity> activityRef, SplashSetting splashSetting) {
        super(activityRef, splashSetting);
    }

    /**
     * Releases the engine if one was created. Before init succeeds there is nothing to release.
     */
    @Override
    public void doDestroy() {
        if (adEngine != null) {
            adEngine.destory();
        }
    }

    /**
     * The engine reports a double and the cast truncates toward zero, so 123.9 becomes 123.
     * Returns 0 while no engine exists.
     */
    @Override
    public int getECPM() {
        if (adEngine == null) {
            return 0;
        }
        double ecpm = adEngine.getECPM();
        return (int) ecpm;
    }

    @Override
    public void biddingSuccess(Integer price, Integer channel, SdkSupplier winnerParam) {

    }

    @Override
    public void biddingFail(Integer winnerPrice, BiddingLoseType channel, SdkSupplier winnerParam) {

    }

    @Override
    public void doLoad() {
        OblatixUtils.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.info(TAG, "#doLoad：" + sdkSupplier);
                // A new engine is built on every successful load, using the activity from the base
                // adapter.
                adEngine = new OblatixAdEngine(getActivity());
                // The adspot id must be a decimal integer string. Otherwise parseInt throws
                // NumberFormatException, which is not caught here. The same callback object later
                // receives the show events.
                OblatixAdParam oblatixAdParam =
                        new OblatixAdParam.Builder(Integer.parseInt(sdkSupplier.getAdspotId())).callBack(showListener).coldMode(false).build();
                adEngine.loadSplashAd(oblatixAdParam);
            }

            @Override
            public void failOnMain(Exception e) {
                String msg = e != null ? e.getMessage() : "unknow";
                handleFailed("oblatix_init_fail", msg, false);
            }
        });
    }

    @Override
    public void doShow() {
        // isAdReady returning false covers both an ad that has not finished loading and one that
        // has expired, and both fail with oblatix_show_empty.
        if (adEngine == null || !adEngine.isAdReady()) {
            AdLog.error(TAG, "#doShow：" + "splashAD is null or ad has expired");
            handleFailed("oblatix_show_empty", "splashAD is null or ad has expired", false);
            return;
        }
        // The container comes from splashSetting. A missing container fails the show with
        // container_is_null instead of calling the engine.
        ViewGroup adContainer = this.splashSetting.getAdContainer();
        if (adContainer != null) {
            adEngine.showAd(adContainer, showListener);
            ViewUtils.processContainer(adContainer);
        } else {
            AdLog.error(TAG, "#doShow：" + "adContainer is null");
            handleFailed("container_is_null", "adContainer is null", false);
        }
    }

    /**
     * Load outcome and display events arrive on this one listener: onAdLoaded, onAdEmpty and
     * onAdFail end the load, while exposure, click, skip and close follow the show.
     */
    private final AdSdkCallBack showListener = new AdSdkCallBack() {
        @Override
        public void onAdCountDownFinish() {
            AdLog.debug(TAG, "#onAdCountDownFinish");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public boolean onAdClose(@Nullable View skipView) {
            AdLog.debug(TAG, "#onAdClose");
            return super.onAdClose(skipView);
        }

        @Override
        public void onAdSkip() {
            AdLog.debug(TAG, "#onAdSkip");
            handleClose(CloseType.SKIP);
        }

        @Override
        public void onAdFail(int errorCode, @NonNull String errorString) {
            String msg = "code=" + errorCode + "," + "message=" + errorString;
            AdLog.error(TAG, "#onAdFail：" + msg);
            handleFailed("oblatix_load_fail", msg, false);
        }

        // No fill is reported as oblatix_load_empty, separate from SDK errors, which use
        // oblatix_load_fail.
        @Override
        public void onAdEmpty() {
            AdLog.error(TAG, "#onAdEmpty");
            handleFailed("oblatix_load_empty", "onAdEmpty", false);
        }

        @Override
        public void onAdClick() {
            AdLog.debug(TAG, "#onAdClick");
            handleClick();
        }

        @Override
        public void onAdExposed() {
            AdLog.info(TAG, "#onAdExposed");
            handleExposure();
        }

        // Load success is known only from this callback, because loadSplashAd itself returns
        // nothing to doLoad.
        @Override
        public void onAdLoaded() {
            AdLog.info(TAG, "#onAdLoaded");
            handleSucceed();
        }

        @Override
        public void onSplashAdClose(boolean isComplete) {
            AdLog.debug(TAG, "#onSplashAdClose：" + isComplete);
            handleClose(CloseType.NORMAL);
        }
    };
}
