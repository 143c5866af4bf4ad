/*
 * Connects the OneWay interstitial video SDK to the app's interstitial video delegate interface
 * through one shared static instance. The first getInstance call with valid ad info initialises
 * the SDK with the instance as listener. Later calls rebind the listener, activity and index and
 * post a main-thread check that reports success at once if an ad is already loaded. Each call that
 * keeps the instance sets waitingReady and reports the request. SDK callbacks forward show, click,
 * close and error events to the current listener and report them through the base class; there is
 * no timeout, and load, preload, destroy and hasShown do nothing.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.OneWayManager;
import com.qq.e.o.ads.v2.pi.IInterstitialVideoAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWInterstitialVideoADDelegate extends BaseInterstitialVideoADDelegate implements IInterstitialVideoAD
        , OWInterstitialAdListener {

    /**
     * True from a getInstance call until notifySuccess or onSdkError clears it; onAdReady reports
     * success only while it is set.
     */
    private boolean waitingReady = false;
    private String placementId;
    private String appId;

    /**
     * getInstance passes its placementId to the base class as containerId.
     */
    private OWInterstitialVideoADDelegate(AdInfo adInfo, int adReq, int adIndex, String containerId, Activity activity
            , InterstitialVideoADListener listener) {
        super(activity, adInfo, adIndex, containerId, listener);
        handleAdInfo(adInfo, adReq);
    }

    /**
     * Ad info whose source type is not 5 goes to handleAdReqError; otherwise it is logged and its
     * fields checked.
     */
    private void handleAdInfo(AdInfo adInfo, int adReq) {
        int adSourceType = adInfo.getSdt();
        if(adSourceType!=5) {
            handleAdReqError();
        } else {
            ILog.i("handleAdInfo OneWay interstitial video AdInfo : "+adInfo.toString());
            checkAdParams(adInfo, adReq);
        }
    }

    /**
     * Accepts only adReq 7 and needs both app id and placement; appId may still be set when the
     * placement is empty, which is why getInstance rechecks getAdpi.
     */
    private void checkAdParams(AdInfo adInfo, int adReq) {
        if(adReq==7){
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
     * Null until a getInstance call passes the checks; failing calls get a new delegate that is
     * returned but not kept.
     */
    private static OWInterstitialVideoADDelegate instance;

    /**
     * The first call with valid ad params builds the instance and initialises the SDK with that
     * activity. Later calls replace the listener, the activity and the ad index.
     */
    public static OWInterstitialVideoADDelegate getInstance(AdInfo adInfo, int adReq, int adIndex,String placementId
            , Activity activity, InterstitialVideoADListener listener) {

        if(instance==null){
            OWInterstitialVideoADDelegate delegate = new OWInterstitialVideoADDelegate(adInfo, adReq, adIndex
                    , placementId, activity, listener);
            // The checks failed and handleAdReqError has already run; no flag is set and no
            // request is reported for this delegate.
            if(TextUtils.isEmpty(delegate.appId) || TextUtils.isEmpty(adInfo.getAdpi())) {
                return delegate;
            }
            instance = delegate;
            // The SDK is initialised once, with the first call's activity, and this instance
            // receives all its callbacks.
            OneWayManager.init(activity, instance.appId);
            OWInterstitialAd.init(activity, instance);
        } else {
            instance.mADListener = listener;
            instance.mActivity = activity;
            instance.mAdIndex = adIndex;
            // If an ad is already loaded, success is reported on the main thread without checking
            // waitingReady.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RunUtil.get().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            if(OWInterstitialAd.isReady()) {
                                instance.notifySuccess();
                            }
                        }
                    });
                }
            }).start();
        }

        // Set after the ready check is posted; notifySuccess clears it again.
        instance.waitingReady = true;
        instance.placementId = placementId;
        // Reports the request with source type 5 and request type 7, the values the checks accept.
        instance.adReq(activity, 5, 7, placementId);

        return instance;
    }

    @Override
    public void loadAD(){

    }

    @Override
    public void preloadAD() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public int getExpireTimestamp() {
        // No expiry is tracked, so 0 is returned.
        return 0;
    }

    @Override
    public void hasShown() {

    }

    @Override
    public void showAD() {
        // Shows only when the SDK reports a loaded ad; otherwise nothing happens.
        if(OWInterstitialAd.isReady()) {
            OWInterstitialAd.show(mActivity);
        }
    }

    @Override
    public void onAdReady() {
        if(instance.waitingReady){
            notifySuccess();
        }
    }

    /**
     * Clears the flag on the shared instance before onSuccess, so a later onAdReady for the same
     * request is ignored.
     */
    private void notifySuccess() {
        instance.waitingReady = false;
        if(mADListener!=null) {
            mADListener.onSuccess(mAdIndex);
        }
    }

    @Override
    public void onAdShow(String tag) {
        if(mADListener!=null) {
            mADListener.onADShow();
        }
        adShow(mActivity.getApplicationContext(), 5,
                7, instance.placementId);
    }

    @Override
    public void onAdClick(String tag) {
        if(mADListener!=null) {
            mADListener.onADClick();
        }
        adClick(mActivity.getApplicationContext(), 5
                , 7, instance.placementId);
    }

    @Override
    public void onAdClose(String tag, OnewayAdCloseType type) {
        if(type == OnewayAdCloseType.ERROR){
            adError(mActivity.getApplicationContext(), 5
                    , 7, instance.placementId, type.toString());
            if(mADListener!=null){
                AdError adError = new AdError(type.ordinal(), type.toString());
                mADListener.onFailed(mAdIndex, adError);
            }
        }

        if(mADListener!=null){
            mADListener.onADClose();
        }
    }

    @Override
    public void onAdFinish(String tag, OnewayAdCloseType type, String sessionId) {
    }

    @Override
    public void onSdkError(OnewaySdkError error, String message) {
        instance.waitingReady = false;
        adError(mActivity.getApplicationContext(), 5
                , 7, instance.placementId, error.ordinal()+"");
        if(mADListener!=null){
            AdError adError = new AdError(error.ordinal(), message);
            mADListener.onFailed(mAdIndex, adError);
        }
    }
}
