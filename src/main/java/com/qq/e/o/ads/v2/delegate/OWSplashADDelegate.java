/*
 * Shows a OneWay splash ad in the given container as soon as the delegate is built, with no shared
 * instance. The constructor checks the ad info and, if it passes, reports the request, initialises
 * the SDK, shows the splash and starts a three-second timeout. The timeout reports onNoAD unless a
 * show, finish or error callback, or destroy, cancels it first. SDK callbacks forward present,
 * skip, click and no-ad events to the listener and report show, click and error through the base
 * class.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.base.BaseSplashADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.OneWayManager;
import com.qq.e.o.ads.v2.pi.ISplashAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;

import java.util.Locale;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWSplashADDelegate extends BaseSplashADDelegate implements ISplashAD, OWSplashAdListener {

    /**
     * Set from containerId only when adReq is 3, and stays null otherwise.
     */
    private String placementId;
    // Reports "no ad" if the splash is not shown in time.
    private CountDownTimer timeoutTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            ILog.e("onTick: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // The time-out reaches the listener through onNoAD, the same callback an SDK error
            // uses.
            if (mADListener != null) {
                ILog.e(String.format(Locale.getDefault(), "onNoAD code=%s, msg=%s", 200004
                        , "time out."));
                AdError adError = new AdError(200004, "time out.");
                mADListener.onNoAD(adError);
            }
        }
    };

    /**
     * Public, unlike the other OneWay delegates; each construction starts its own splash.
     */
    public OWSplashADDelegate(AdInfo adInfo, int adReq, String containerId, Activity activity
            , ViewGroup splashContainer, SplashADListener listener) {
        super(adInfo, activity, splashContainer, listener);
        handleAdInfo(adInfo, adReq, containerId);
    }

    /**
     * Ad info whose source type is not 5 goes to handleAdReqError; otherwise it is logged and
     * checked.
     */
    private void handleAdInfo(AdInfo adInfo, int adReq, String containerId) {
        int adSourceType = adInfo.getSdt();
        if(adSourceType!=5) {
            handleAdReqError();
        } else {
            ILog.i("handleAdInfo OneWay splash AdInfo : "+adInfo.toString());
            checkAdParams(adInfo, adReq, containerId);
        }
    }

    private void checkAdParams(AdInfo adInfo, int adReq, String containerId) {
        if(adReq==3){
            // The placement comes from the caller's containerId; the ad info's placement is only
            // checked for emptiness.
            placementId = containerId;
            String appId = adInfo.getAi();
            String pid = adInfo.getAdpi();

            if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
                handleAdReqError();
            } else {
                // The request is reported before showSplash, so it is recorded before any SDK
                // callback reports a show or error.
                adReq(mActivity, 5, 3, containerId);
                showSplash(appId);
            }
        } else {
            handleAdReqError();
        }
    }

    @Override
    public void destroy() {
        cancelTimeout();
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.VISIBLE);
            mAdContainer.removeAllViews();
        }
    }

    @Override
    public void onAdShow() {
        cancelTimeout();
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        adShow(mActivity.getApplicationContext(), 5,
                3, placementId);
    }

    @Override
    public void onAdFinish() {
        cancelTimeout();
        if (mADListener != null) {
            mADListener.onADSkip();
        }
    }

    @Override
    public void onAdError(OnewaySdkError error, String message) {
        cancelTimeout();
        adError(mActivity.getApplicationContext(), 5
                , 3, placementId, error.ordinal()+"");
        if (mADListener != null) {
            AdError mAdError = new AdError(error.ordinal(), message);
            mADListener.onNoAD(mAdError);
        }
    }

    @Override
    public void onAdClick() {
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 5
                , 3, placementId);
    }

    /**
     * Initialises the SDK on every splash, then shows it in mAdContainer with this delegate as
     * listener and a value of 2000; the timer starts after the show call.
     */
    private void showSplash(String appId){
        OneWayManager.init(mActivity, appId);
        OWSplashAd.show(mActivity, mAdContainer, this, 2000);
        timeoutTimer.start();
    }

    private void cancelTimeout() {
        timeoutTimer.cancel();
    }
}
