/*
 * Wraps the SigMob full-screen video SDK as an interstitial video ad delegate, and the whole
 * request runs from the constructor. handleAdInfo checks the source type, then requestAd checks
 * priority and ids, initialises the SDK through SigMobManager, reports the request and loads into
 * the shared WindFullScreenVideoAd singleton. SDK callbacks reach this object as that singleton's
 * listener and are forwarded to the InterstitialVideoADListener; show, click and error events are
 * also reported through the base-class helpers. Because the SDK object is shared process-wide, a
 * static field records which delegate holds the listener, so destroy detaches only its own.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.SigMobManager;
import com.qq.e.o.ads.v2.pi.IInterstitialVideoAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.fullscreenvideo.WindFullScreenAdRequest;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAd;
import com.sigmob.windad.fullscreenvideo.WindFullScreenVideoAdListener;

public class SigMobInterstitialVideoADDelegate extends BaseInterstitialVideoADDelegate
        implements IInterstitialVideoAD, WindFullScreenVideoAdListener {

    /**
     * Built in requestAd and read by showAD for the placement id; stays null if requestAd returns
     * early, and is reset to null by destroy.
     */
    private WindFullScreenAdRequest mAdsRequest;

    /**
     * Delegate most recently registered as the singleton's listener; it is static, so all
     * instances of this class share it.
     */
    private static SigMobInterstitialVideoADDelegate sListenerOwner;

    public SigMobInterstitialVideoADDelegate(AdInfo adInfo, int adsPriority,
                                             int timeOut, String orderId,
                                             Activity activity, InterstitialVideoADListener adListener) {
        super(activity, adInfo, timeOut, orderId, adListener);
        // Loading starts here rather than in loadAD or preloadAD, which do nothing, so
        // constructing the delegate is enough to begin a request.
        handleAdInfo(adInfo, adsPriority);
    }

    @Override
    public void loadAD() {

    }

    @Override
    public void showAD() {

        WindFullScreenVideoAd windAd = WindFullScreenVideoAd.sharedInstance();
        try {
            // If no request was built, mAdsRequest is null and this line throws, which the catch
            // absorbs; when the ad is not ready nothing is shown and no callback fires.
            if (windAd.isReady(mAdsRequest.getPlacementId())) {
                windAd.show(mActivity, mAdsRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hasShown() {

    }

    @Override
    public int getExpireTimestamp() {
        // No expiry is tracked in this class, so 0 is returned.
        return 0;
    }

    @Override
    public void preloadAD() {

    }

    @Override
    public void destroy() {
        if (mAdsRequest != null) {
            mAdsRequest = null;
        }
        // Clear the shared listener only if this instance still owns it; a delegate created later
        // may have replaced it and must keep receiving callbacks.
        if (sListenerOwner == this) {
            WindFullScreenVideoAd.sharedInstance().setWindFullScreenVideoAdListener(null);
            sListenerOwner = null;
        }
    }

    private void handleAdInfo(AdInfo adInfo, int adsPriority) {
        // Only AdInfo whose getSdt() is 6 is handled; 6 is also the first argument of every report
        // call in this class.
        if (adInfo.getSdt() == 6) {
            ILog.i("handleAdInfo SigMob interstitial video AdInfo : " + adInfo.toString());
            requestAd(adInfo, adsPriority);
        } else {
            handleAdReqError();
        }
    }

    private void requestAd(AdInfo adInfo, int adsPriority) {
        // Priority must be 7, the same value passed as the second argument to adReq, adShow,
        // adClick and adError here.
        if (adsPriority != 7) {
            handleAdReqError();
            return;
        }
        String amsAppId = adInfo.getAi();
        String amsAppKey = adInfo.getAk();

        String placementId = adInfo.getAdpi();

        // The app key is not checked, so it may be empty when handed to initSDK.
        if (TextUtils.isEmpty(amsAppId) || TextUtils.isEmpty(placementId)) {
            handleAdReqError();
            return;
        }

        // The SDK is initialised before the request is reported and the load is issued.
        SigMobManager.getInstance().initSDK(mActivity, amsAppId, amsAppKey);

        adReq(mActivity.getApplicationContext(), 6, 7, mOrderId);

        WindFullScreenVideoAd windAd = WindFullScreenVideoAd.sharedInstance();

        mAdsRequest = new WindFullScreenAdRequest(placementId, amsAppId, null);

        windAd.loadAd(mAdsRequest);
        // The listener is registered and ownership recorded after loadAd has been called.
        windAd.setWindFullScreenVideoAdListener(this);
        sListenerOwner = this;

    }

    @Override
    public void onFullScreenVideoAdLoadSuccess(String placementId) {
        if (mADListener != null) {
            // mAdIndex comes from the base class and identifies this delegate to the listener;
            // onSuccess is sent before onADLoad.
            mADListener.onSuccess(mAdIndex);
            mADListener.onADLoad();
        }
    }

    @Override
    public void onFullScreenVideoAdPreLoadSuccess(String placementId) {
        if (mADListener != null) {
            mADListener.onVideoCached();
        }
    }

    @Override
    public void onFullScreenVideoAdPlayStart(String placementId) {
        if (mADListener != null) {
            mADListener.onADShow();
        }
        // The show is reported after the listener is notified and uses mOrderId as the id.
        adShow(mActivity.getApplicationContext(), 6, 7, mOrderId);
    }

    @Override
    public void onFullScreenVideoAdPlayEnd(String placementId) {
        if (mADListener != null) {
            mADListener.onVideoComplete();
        }
    }

    @Override
    public void onFullScreenVideoAdClosed(String placementId) {
        if (mADListener != null) {
            mADListener.onADClose();
        }
    }

    @Override
    public void onFullScreenVideoAdClicked(String placementId) {
        if (mADListener != null) {
            mADListener.onADClick();
        }
        adClick(mActivity.getApplicationContext(), 6, 7, mOrderId);
    }

    @Override
    public void onFullScreenVideoAdLoadError(WindAdError windAdError, String placementId) {
        // The error code is reported as a string; load and play errors are handled identically.
        adError(mActivity.getApplicationContext(), 6, 7, mOrderId, "" + windAdError.getErrorCode());
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(windAdError.getErrorCode(), windAdError.toString()));
        }
    }

    @Override
    public void onFullScreenVideoAdPlayError(WindAdError windAdError, String placementId) {
        adError(mActivity.getApplicationContext(), 6, 7, mOrderId, "" + windAdError.getErrorCode());
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(windAdError.getErrorCode(), windAdError.toString()));
        }
    }

    @Override
    public void onFullScreenVideoAdPreLoadFail(String placementId) {
        if (mADListener != null) {
            // A preload failure carries no SDK error, so the AdError uses code 0 and the placement
            // id as its message.
            mADListener.onFailed(mAdIndex, new AdError(0, placementId));
        }
    }
}
