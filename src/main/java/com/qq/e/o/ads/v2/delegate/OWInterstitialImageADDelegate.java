/*
 * Connects the OneWay interstitial image SDK to the app's interstitial delegate interface through
 * one shared static instance. getInstance checks the ad info on the first call, initialises the
 * SDK with the instance as its listener, and on later calls rebinds the listener, activity and
 * index. Each call that keeps the instance arms a two-second timeout and reports the request. SDK
 * callbacks cancel the timeout and forward ready, show, click, close and error events to the
 * current InterstitialADListener, reporting show, click and error through the base class.
 * waitingReady gates onAdReady so it reports success only while a request is pending.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.OneWayManager;
import com.qq.e.o.ads.v2.pi.IInterstitialAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

import java.util.Locale;

import mobi.oneway.export.Ad.OWInterstitialImageAd;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWInterstitialImageADDelegate extends BaseInterstitialADDelegate implements IInterstitialAD
        , OWInterstitialImageAdListener {

    /**
     * True from a getInstance call until notifySuccess runs; onAdReady reports success only while
     * it is set.
     */
    private boolean waitingReady = false;
    /**
     * Placement from the latest getInstance call, used by the show, click and error reports.
     */
    private String placementId;
    /**
     * Set only when adReq is 2; getInstance treats an empty value as a failed setup and neither
     * keeps nor initialises the delegate.
     */
    private String appId;
    // Reports a time-out failure if the ad is not ready in time.
    private CountDownTimer timeoutTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            ILog.e("onTick: " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            // With no listener the time-out passes without a callback; the log line and the
            // AdError carry the same code and text.
            if (mADListener != null) {
                ILog.e(String.format(Locale.getDefault(), "onFailed code=%s, msg=%s", 200004
                        , "time out."));
                AdError adError = new AdError(200004, "time out.");
                mADListener.onFailed(mAdIndex, adError);
            }
        }
    };

    /**
     * Private so instances come from getInstance; the base constructor receives the listener,
     * index and activity before handleAdInfo checks the ad info.
     */
    private OWInterstitialImageADDelegate(AdInfo adInfo, int adReq, int adIndex, Activity activity
            , InterstitialADListener listener) {
        super(adInfo, adIndex, activity, listener);
        handleAdInfo(adInfo, adReq);
    }

    /**
     * Ad info whose source type is not 5 goes straight to handleAdReqError; otherwise it is logged
     * and its fields are checked.
     */
    private void handleAdInfo(AdInfo adInfo, int adReq) {
        int adSourceType = adInfo.getSdt();
        if(adSourceType!=5) {
            handleAdReqError();
        } else {
            ILog.i("handleAdInfo OneWay interstitial image AdInfo : "+adInfo.toString());
            checkAdParams(adInfo, adReq);
        }
    }

    /**
     * Accepts only adReq 2 and needs both app id and placement; appId is still assigned when the
     * placement is empty, so getInstance rechecks getAdpi itself.
     */
    private void checkAdParams(AdInfo adInfo, int adReq) {
        if(adReq==2){
            appId = adInfo.getAi();
            String pid = adInfo.getAdpi();
            if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
                handleAdReqError();
            }
        } else {
            handleAdReqError();
        }

    }

    /**
     * Shared by all getInstance calls and null until a call passes the checks; each failing call
     * builds a new delegate that is returned but not kept.
     */
    private static OWInterstitialImageADDelegate instance;

    /**
     * The first call with valid ad params builds the instance and initialises the SDK with that
     * activity. Later calls replace the listener, the activity and the ad index.
     */
    public static OWInterstitialImageADDelegate getInstance(AdInfo adInfo, int adReq, int adIndex,String placementId
            , Activity activity, InterstitialADListener listener) {

        if(instance==null){
            OWInterstitialImageADDelegate delegate = new OWInterstitialImageADDelegate(adInfo, adReq, adIndex, activity, listener);
            // The checks failed and handleAdReqError has already run in the constructor; this
            // delegate gets no timeout, no waitingReady flag and no request report.
            if(TextUtils.isEmpty(delegate.appId) || TextUtils.isEmpty(adInfo.getAdpi())) {
                return delegate;
            }
            instance = delegate;
            // The SDK is initialised once, with this first call's activity, and the instance is
            // registered as its listener.
            OneWayManager.init(activity, instance.appId);
            OWInterstitialImageAd.init(activity, instance);
        } else {
            // Existing instance: later SDK callbacks go to this caller's listener, activity and
            // index.
            instance.mADListener = listener;
            instance.mActivity = activity;
            instance.mAdIndex = adIndex;
            // Checks whether an ad is already loaded; the check, the timeout cancel and the
            // success callback are posted to run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RunUtil.get().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if(OWInterstitialImageAd.isReady()) {
                                instance.cancelTimeout();
                                instance.notifySuccess();
                            }
                        }
                    });
                }
            }).start();
        }

        // Started on every call that keeps the instance; onAdReady, onAdShow, onAdClose,
        // onSdkError, showAD and destroy cancel it, and after two seconds without a cancel the
        // listener gets onFailed.
        instance.timeoutTimer.start();

        instance.waitingReady = true;
        instance.placementId = placementId;

        // Reports the request through the base class with source type 5 and request type 2, the
        // same values the checks accept.
        instance.adReq(activity, 5, 2, placementId);

        return instance;
    }

    @Override
    public void destroy() {
        cancelTimeout();
    }

    @Override
    public void closeAD() {

    }

    @Override
    public void showAD() {
        // Shows only when the SDK reports a loaded ad; otherwise the call does nothing.
        if(OWInterstitialImageAd.isReady()) {
            OWInterstitialImageAd.show(mActivity);
            cancelTimeout();
        }
    }

    @Override
    public void onAdReady() {
        cancelTimeout();
        if(instance.waitingReady){
            notifySuccess();
        }
    }

    /**
     * Clears the flag on the shared instance before calling onSuccess, so a further onAdReady for
     * the same request is ignored.
     */
    private void notifySuccess() {
        instance.waitingReady = false;
        if(mADListener!=null) {
            mADListener.onSuccess(mAdIndex);
        }
    }

    @Override
    public void onAdShow(String tag) {
        cancelTimeout();
        if(mADListener!=null) {
            mADListener.onADExposure();
        }
        adShow(mActivity.getApplicationContext(), 5,
                2, instance.placementId);
    }

    @Override
    public void onAdClick(String tag) {
        if(mADListener!=null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 5
                , 2, instance.placementId);
    }

    @Override
    public void onAdClose(String tag, OnewayAdCloseType type) {
        cancelTimeout();
        if(type == OnewayAdCloseType.ERROR){
            adError(mActivity.getApplicationContext(), 5
                    , 2, instance.placementId, type.toString());
            if(mADListener!=null){
                AdError adError = new AdError(type.ordinal(), type.toString());
                mADListener.onFailed(mAdIndex, adError);
            }
        }

        if(mADListener!=null){
            mADListener.onADClosed();
        }
    }

    @Override
    public void onAdFinish(String tag, OnewayAdCloseType type, String sessionId) {
    }



    @Override
    public void onSdkError(OnewaySdkError error, String message) {
        cancelTimeout();
        adError(mActivity.getApplicationContext(), 5
                , 2, instance.placementId, error.ordinal()+"");
        if(mADListener!=null){
            AdError adError = new AdError(error.ordinal(), message);
            mADListener.onFailed(mAdIndex, adError);
        }
    }

    private void cancelTimeout() {
        timeoutTimer.cancel();
    }
}
