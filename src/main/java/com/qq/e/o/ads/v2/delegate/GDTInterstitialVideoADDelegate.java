/*
 * Wraps the third-party UnifiedInterstitialAD SDK as a full-screen video ad behind
 * IInterstitialVideoAD. Construction checks that sdt is 0, adt is 7 and the app and placement ids
 * are non-empty, records the request under mOrderId, and loads a full-screen ad with muted
 * autoplay. Once the ad is received, this object also becomes its media listener, so video
 * completion and errors arrive here as well. Load, show, click and video events are forwarded to
 * the InterstitialVideoADListener; loadAD, preloadAD and hasShown do nothing, and
 * getExpireTimestamp returns 0.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.ads.v2.ads.video.InterstitialVideoADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialVideoADDelegate;
import com.qq.e.o.ads.v2.pi.IInterstitialVideoAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;

/**
 * 第三方广点通插全屏视频
 */
public class GDTInterstitialVideoADDelegate extends BaseInterstitialVideoADDelegate implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, IInterstitialVideoAD {

    /**
     * Null until a load passes validation and again after destroy; showAD and destroy check for
     * that.
     */
    private UnifiedInterstitialAD interstitialAD;

    public GDTInterstitialVideoADDelegate(final AdInfo adInfo, int adt, int sdt, final String orderId, final Activity activity, final InterstitialVideoADListener adListener) {
        super(activity, adInfo, sdt, orderId, adListener);
        // The load starts here, which is why loadAD and preloadAD have nothing to do.
        this.handleAdInfo(adInfo, adt);
    }

    @Override
    public void loadAD() {
        //do nothing
    }

    @Override
    public void preloadAD() {
        //do nothing
    }

    @Override
    public void hasShown() {
        //do nothing
    }

    @Override
    public int getExpireTimestamp() {
        // Returns 0 in every case.
        return 0;
    }

    /**
     * 处理广告信息
     *
     * @param adInfo
     * @param adt
     */
    private void handleAdInfo(final AdInfo adInfo, int adt) {
        // Only sdt 0 is handled; other values fail at once.
        if (adInfo.getSdt() != 0) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo GDT interstitial video AdInfo : " + adInfo.toString());
        loadInterstitialVideoAd(adInfo, adt);
    }

    /**
     * 插屏视频
     *
     * @param adInfo
     * @param adt
     */
    private void loadInterstitialVideoAd(final AdInfo adInfo, int adt) {
        // Only adt 7 is accepted for this video format.
        if (adt != 7) {
            handleAdReqError();
            return;
        }
        String appid = adInfo.getAi();
        String placementId = adInfo.getAdpi();
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placementId)) {
            handleAdReqError();
            return;
        }
        // Every event in this class is recorded with 0, 7 and the base class's mOrderId.
        adReq(this.mActivity.getApplicationContext(), 0, 7, mOrderId);
        if (interstitialAD != null) {
            // Any earlier instance is closed and destroyed before it is replaced, so only one is
            // held.
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        interstitialAD = new UnifiedInterstitialAD(this.mActivity, appid, placementId, this);
        // The video plays automatically with sound off.
        VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true).build();
        interstitialAD.setVideoOption(option);
        // The full-screen load pairs with showFullScreenAD in showAD; the plain show call is not
        // used.
        interstitialAD.loadFullScreenAD();
    }

    @Override
    public void showAD() {
        if (null != interstitialAD) {
            // Without a loaded instance showAD does nothing and reports no error.
            interstitialAD.showFullScreenAD(this.mActivity);
        }
    }

    @Override
    public void destroy() {
        if (null != interstitialAD) {
            interstitialAD.destroy();
            interstitialAD = null;
        }
    }

    @Override
    public void onADReceive() {
        if (null != interstitialAD) {
            // The media listener is attached only after receipt, so video callbacks come from the
            // ad that was actually received.
            interstitialAD.setMediaListener(this);
        }
        if (mADListener != null) {
            mADListener.onSuccess(mAdIndex);
            // onSuccess with this delegate's index comes before onADLoad.
            mADListener.onADLoad();
        }
    }

    @Override
    public void onVideoCached() {
        if (null != this.mADListener) {
            mADListener.onVideoCached();
        }
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        adError(mActivity.getApplicationContext(), 0, 7, mOrderId, "" + adError.getErrorCode());
        if (null != this.mADListener) {
            mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onADExposure() {
        if (null != this.mADListener) {
            // Exposure only notifies the listener; the show is recorded in onADOpened.
            mADListener.onADExpose();
        }
    }

    @Override
    public void onADClicked() {
        if (null != this.mADListener) {
            mADListener.onADClick();
        }
        adClick(mActivity.getApplicationContext(), 0, 7, mOrderId);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {
        if (null != this.mADListener) {
            mADListener.onADShow();
        }
        // Opening both notifies the listener and records the show.
        adShow(mActivity.getApplicationContext(), 0, 7, mOrderId);
    }

    @Override
    public void onADClosed() {
        if (null != this.mADListener) {
            // onADClose is also sent from onVideoComplete, so this is not its only source.
            mADListener.onADClose();
        }
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long duration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        if (null != mADListener) {
            mADListener.onVideoComplete();
            // Completion is followed at once by onADClose to the listener.
            mADListener.onADClose();
        }
    }

    @Override
    public void onVideoError(com.qq.e.comm.util.AdError adError) {
        // A video error is recorded and reported in the same way as a load failure in onNoAD.
        adError(mActivity.getApplicationContext(), 0, 7, mOrderId, "" + adError.getErrorCode());
        if (null != this.mADListener) {
            mADListener.onFailed(mAdIndex, new com.qq.e.o.ads.v2.error.AdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }
}
