/*
 * Wraps the SigMob rewarded video SDK as a reward video ad delegate, starting the whole request
 * from the constructor. handleAdInfo checks the source type, then requestAd checks priority and
 * ids, reports the request, initialises the SDK, registers this object on the shared
 * WindRewardedVideoAd singleton and loads. SDK callbacks are forwarded to the
 * RewardVideoADListener, and show, click and error events are reported through base-class helpers.
 * A static owner field lets destroy detach the shared listener only when this instance registered
 * it.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.base.BaseRewardVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.SigMobManager;
import com.qq.e.o.ads.v2.pi.IRewardVideoAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.base.WindVideoAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

public class SigMobRewardVideoADDelegate extends BaseRewardVideoADDelegate
        implements IRewardVideoAD, WindRewardedVideoAdListener {

    /**
     * Request built in requestAd; showAD reads its placement id. It is null before a successful
     * request and after destroy.
     */
    private WindVideoAdRequest mAdsRequest;

    /**
     * Static, so it is shared by all instances; it names the delegate whose callbacks the
     * singleton currently delivers.
     */
    private static SigMobRewardVideoADDelegate sListenerOwner;

    public SigMobRewardVideoADDelegate(AdInfo adInfo, int adPriority, int timeout, String orderId,
                                       Activity activity, RewardVideoADListener adListener) {
        super(activity, adInfo, timeout, orderId, adListener);
        handleAdInfo(adInfo, adPriority);
    }

    @Override
    public void loadAD() {
    }

    @Override
    public void showAD() {

        WindRewardedVideoAd windAd = WindRewardedVideoAd.sharedInstance();
        try {
            // A null mAdsRequest makes this throw, and the catch absorbs it; an ad that is not
            // ready is silently not shown.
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
        // No expiry is tracked, so 0 is returned.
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
        // A newer delegate may own the shared listener; only the owner clears it, so the other
        // instance keeps its callbacks.
        if (sListenerOwner == this) {
            WindRewardedVideoAd.sharedInstance().setWindRewardedVideoAdListener(null);
            sListenerOwner = null;
        }
    }

    private void handleAdInfo(AdInfo adInfo, int adPriority) {
        // Only getSdt() equal to 6 is handled; 6 is also the first argument to every report call
        // here.
        if (adInfo.getSdt() == 6) {
            ILog.i("handleAdInfo SigMob reward video AdInfo : " + adInfo.toString());
            requestAd(adInfo, adPriority);
        } else {
            handleAdReqError();
        }
    }

    private void requestAd(AdInfo adInfo, int adPriority) {
        // Priority must be 5, which matches the second argument of every report call in this
        // class.
        if (adPriority != 5) {
            handleAdReqError();
            return;
        }
        String amsAppId = adInfo.getAi();
        String amsAppKey = adInfo.getAk();

        String placementId = adInfo.getAdpi();

        // Only the app id and placement id are required; the app key may be empty.
        if (TextUtils.isEmpty(amsAppId) || TextUtils.isEmpty(placementId)) {
            handleAdReqError();
            return;
        }

        // Unlike the interstitial delegate, the request is reported before the SDK is initialised.
        adReq(mActivity.getApplicationContext(), 6, 5, mOrderId);

        SigMobManager.getInstance().initSDK(mActivity, amsAppId, amsAppKey);

        WindRewardedVideoAd windAd = WindRewardedVideoAd.sharedInstance();

        mAdsRequest = new WindVideoAdRequest(placementId, amsAppId, null);

        // The listener is set and ownership recorded before loadAd, so callbacks produced by the
        // load reach this instance.
        windAd.setWindRewardedVideoAdListener(this);
        sListenerOwner = this;
        windAd.loadAd(mAdsRequest);

    }



    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        if (mADListener != null) {
            // onSuccess with this delegate's index precedes onADLoad.
            mADListener.onSuccess(mAdIndex);
            mADListener.onADLoad();
        }
    }



    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {
        if (mADListener != null) {
            mADListener.onVideoCached();
        }
    }

    @Override
    public void onVideoAdPlayStart(String placementId) {
        // Here the show is reported before the listener hears onADShow.
        adShow(mActivity.getApplicationContext(), 6, 5, mOrderId);
        if (mADListener != null) {
            mADListener.onADShow();
        }
    }

    /**
     * End of playback is not forwarded; completion reaches the listener only through the reward
     * check when the ad closes.
     */
    @Override
    public void onVideoAdPlayEnd(String placementId) {

    }

    @Override
    public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
        if (mADListener != null) {
            // onReward fires only if the SDK marks the view as complete, and always before
            // onADClose; nothing is sent when mADListener is null.
            if (windRewardInfo.isComplete()) {
                mADListener.onReward();
            }

            mADListener.onADClose();
        }

    }

    @Override
    public void onVideoAdClicked(String placementId) {
        if (mADListener != null) {
            mADListener.onADClick();
        }
        adClick(mActivity.getApplicationContext(), 6, 5, mOrderId);
    }

    @Override
    public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
        // The code is reported as a string and then wrapped in an AdError together with the SDK
        // error's text.
        adError(mActivity.getApplicationContext(), 6, 5, mOrderId, "" + windAdError.getErrorCode());
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(windAdError.getErrorCode(), windAdError.toString()));
        }
    }

    @Override
    public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
        adError(mActivity.getApplicationContext(), 6, 5, mOrderId, "" + windAdError.getErrorCode());
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(windAdError.getErrorCode(), windAdError.toString()));
        }
    }

    @Override
    public void onVideoAdPreLoadFail(String placementId) {
        if (mADListener != null) {
            // No SDK error exists for a preload failure, so code 0 and the placement id are used.
            mADListener.onFailed(mAdIndex, new AdError(0, placementId));
        }
    }
}
