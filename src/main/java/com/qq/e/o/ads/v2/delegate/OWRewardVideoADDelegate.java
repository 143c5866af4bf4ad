/*
 * Connects the OneWay rewarded video SDK to the app's reward video delegate interface through one
 * shared static instance. The first getInstance call with valid ad info initialises the SDK with
 * the instance as listener. Later calls rebind the listener, activity and index and post a
 * main-thread check that reports success at once if an ad is already loaded. Each call that keeps
 * the instance sets waitingReady and reports the request. SDK callbacks report show, click and
 * error through the base class before telling the listener, and a COMPLETED close grants the
 * reward before onADClose.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.base.BaseRewardVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.OneWayManager;
import com.qq.e.o.ads.v2.pi.IRewardVideoAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWRewardVideoADDelegate extends BaseRewardVideoADDelegate implements IRewardVideoAD
        , OWRewardedAdListener {

    /**
     * True from a getInstance call until notifySuccess or onSdkError clears it; onAdReady only
     * reports success while it is set.
     */
    private boolean waitingReady = false;
    private String placementId;
    private String appId;

    /**
     * getInstance passes its placementId to the base class as containerId.
     */
    private OWRewardVideoADDelegate(AdInfo adInfo, int adReq, int adIndex, String containerId, Activity activity
            , RewardVideoADListener listener) {
        super(activity, adInfo, adIndex, containerId, listener);
        handleAdInfo(adInfo, adReq);
    }

    /**
     * Ad info whose source type is not 5 goes to handleAdReqError; otherwise it is logged and
     * checked.
     */
    private void handleAdInfo(AdInfo adInfo, int adReq) {
        int adSourceType = adInfo.getSdt();
        if(adSourceType!=5) {
            handleAdReqError();
        } else {
            ILog.i("handleAdInfo OneWay reward video AdInfo : "+adInfo.toString());
            checkAdParams(adInfo, adReq);
        }
    }

    private void checkAdParams(AdInfo adInfo, int adReq) {
        // Accepts only adReq 5; clearing appId whenever either field is empty lets getInstance
        // detect every failed check by appId alone.
        if(adReq==5){
            appId = adInfo.getAi();
            String pid = adInfo.getAdpi();
            if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
                appId = null;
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
    private static OWRewardVideoADDelegate instance;

    /**
     * The first call with valid params builds the instance and initialises the SDK with that
     * activity. Later calls replace the listener, the activity and the ad index.
     */
    public static OWRewardVideoADDelegate getInstance(AdInfo adInfo, int adReq, int adIndex,String placementId
            , Activity activity, RewardVideoADListener listener) {

        if(instance==null){
            OWRewardVideoADDelegate delegate = new OWRewardVideoADDelegate(adInfo, adReq, adIndex
                    , placementId, activity, listener);
            // handleAdReqError has already run; the delegate is returned with no flag set and no
            // request reported.
            if(TextUtils.isEmpty(delegate.appId)) {
                return delegate;
            }
            instance = delegate;
            // The SDK is initialised once, with the first call's activity, and this instance
            // receives all its callbacks.
            OneWayManager.init(activity, instance.appId);
            OWRewardedAd.init(activity, instance);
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
                            if(OWRewardedAd.isReady()) {
                                instance.notifySuccess();
                            }
                        }
                    });
                }
            }).start();
        }

        instance.waitingReady = true;
        instance.placementId = placementId;

        // The request, source type 5 and request type 5, is reported with the application context
        // rather than the activity.
        instance.adReq(activity.getApplicationContext(), 5, 5, placementId);

        return instance;
    }

    @Override
    public void loadAD() {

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
        if(OWRewardedAd.isReady()) {
            OWRewardedAd.show(mActivity);
        }
    }

    @Override
    public void onAdReady() {
        if(instance.waitingReady){
            notifySuccess();
        }
    }

    /**
     * Clears the flag on the shared instance before onSuccess, so a further onAdReady for the same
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
        // The show is reported before the listener hears onADShow; onAdClick keeps the same order.
        adShow(mActivity.getApplicationContext(), 5,
                5, instance.placementId);
        if(mADListener!=null) {
            mADListener.onADShow();
        }
    }

    @Override
    public void onAdClick(String tag) {
        adClick(mActivity.getApplicationContext(), 5
                , 5, instance.placementId);
        if(mADListener!=null) {
            mADListener.onADClick();
        }
    }

    @Override
    public void onAdClose(String tag, OnewayAdCloseType type) {
        if(type == OnewayAdCloseType.ERROR){
            adError(mActivity.getApplicationContext(), 5
                    , 5, instance.placementId, type.toString());
            if(mADListener!=null){
                AdError adError = new AdError(type.ordinal(), type.toString());
                mADListener.onFailed(mAdIndex, adError);
            }
        }

        if(type == OnewayAdCloseType.COMPLETED){
            if(mADListener!=null){
                mADListener.onReward();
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
                , 5, instance.placementId, error.ordinal()+"");
        if(mADListener!=null){
            AdError adError = new AdError(error.ordinal(), message);
            mADListener.onFailed(mAdIndex, adError);
        }
    }
}
