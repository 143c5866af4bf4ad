/*
 * Wraps a Mintegral interstitial video handler behind IInterstitialVideoAD and forwards its
 * callbacks to the InterstitialVideoADListener from the base class. If the ad info passes the
 * checks, the constructor reports the request, initialises MTGManager and starts loading at once,
 * so loadAD and preloadAD stay empty. showAD plays only after the handler reports ready. Shows,
 * clicks and failures are also reported through adShow, adClick and adError with the pair 4, 7.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.MTGManager;
import com.qq.e.o.ads.v2.pi.IInterstitialVideoAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;

public class MTGInterstitialVideoADDelegate extends BaseInterstitialVideoADDelegate implements InterstitialVideoListener, IInterstitialVideoAD {

    private MTGInterstitialVideoHandler interstitialHandler;

    public MTGInterstitialVideoADDelegate(AdInfo adInfo, int sdkSeq, int adPosIndex, String orderId, Activity activity, InterstitialVideoADListener adListener) {
        super(activity, adInfo, adPosIndex, orderId, adListener);
        validateAdInfo(adInfo, sdkSeq);
    }

    private void validateAdInfo(AdInfo adInfo, int sdkSeq) {
        if (adInfo.getSdt() != 4) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo MTG interstitial video AdInfo : " + adInfo.toString());
        requestAd(adInfo, sdkSeq);
    }

    /**
     * Needs sdt 4 and sdkSeq 7. A blank app id or placement id ends in handleAdReqError, while the
     * app key is passed on unchecked.
     */
    private void requestAd(AdInfo adInfo, int sdkSeq) {
        if (sdkSeq != 7) {
            handleAdReqError();
            return;
        }
        String appId = adInfo.getAi();
        String appKey = adInfo.getAk();
        String placementId = adInfo.getAdpi();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            handleAdReqError();
            return;
        }
        adReq(mActivity.getApplicationContext(), 4, 7, mOrderId);
        MTGManager.init(mActivity, appId, appKey);
        interstitialHandler = new MTGInterstitialVideoHandler(mActivity, placementId);
        // The listener is set before load so the load results reach this delegate.
        interstitialHandler.setInterstitialVideoListener(this);
        interstitialHandler.load();
    }

    @Override
    public void loadAD() {

    }

    @Override
    public void showAD() {
        // With no handler, or one that is not ready, the call does nothing and no callback
        // follows.
        if (interstitialHandler != null && interstitialHandler.isReady()) {
            interstitialHandler.show();
        }
    }

    @Override
    public void hasShown() {

    }

    @Override
    public int getExpireTimestamp() {
        return 0;
    }

    @Override
    public void destroy() {
        // Only drops the handler reference; after this, showAD does nothing.
        if (interstitialHandler != null) {
            interstitialHandler = null;
        }
    }

    @Override
    public void preloadAD() {

    }

    @Override
    public void onAdShow() {
        if (null != mADListener) {
            mADListener.onADShow();
        }
        adShow(mActivity.getApplicationContext(), 4, 7, mOrderId);
    }

    @Override
    public void onAdClose(boolean completed) {
        // Closing is reported whether or not the video was completed.
        if (null != mADListener) {
            mADListener.onADClose();
        }
    }

    @Override
    public void onLoadSuccess(String placementId) {
        // onLoadSuccess maps to onVideoCached, while onVideoLoadSuccess sends onSuccess with this
        // position's index and then onADLoad.
        if (null != mADListener) {
            mADListener.onVideoCached();
        }
    }

    @Override
    public void onVideoLoadSuccess(String placementId) {
        if (null != mADListener) {
            mADListener.onSuccess(super.mAdIndex);
            mADListener.onADLoad();
        }
    }

    @Override
    public void onVideoLoadFail(String errorMsg) {
        // Load and show failures both report an empty message and wrap the SDK text in an AdError
        // with code 0.
        adError(mActivity.getApplicationContext(), 4, 7, mOrderId, "");
        if (null != mADListener) {
            mADListener.onFailed(super.mAdIndex, new AdError(0, errorMsg));
        }
    }

    @Override
    public void onVideoAdClicked(String placementId) {
        if (null != mADListener) {
            mADListener.onADClick();
        }
        adClick(mActivity.getApplicationContext(), 4, 7, mOrderId);
    }

    @Override
    public void onVideoComplete(String placementId) {
        // 不回调
    }

    @Override
    public void onEndcardShow(String placementId) {
        // 不回调
    }

    @Override
    public void onShowFail(String errorMsg) {
        adError(mActivity.getApplicationContext(), 4, 7, mOrderId, "");
        if (null != mADListener) {
            mADListener.onFailed(super.mAdIndex, new AdError(0, errorMsg));
        }
    }
}
