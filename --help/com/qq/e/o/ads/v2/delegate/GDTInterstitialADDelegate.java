package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.pi.IInterstitialAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;

/**
 * 第三方广点通插屏
 */
public class GDTInterstitialADDelegate extends BaseInterstitialADDelegate implements UnifiedInterstitialADListener, IInterstitialAD {

    /**
     * Third-party interstitial delegate. Loading starts from the constructor, and posId tags every
     * report.
     */
    private UnifiedInterstitialAD interstitialAD;
    private String posId;

    public GDTInterstitialADDelegate(final AdInfo adInfo, int adt, int sdt, final String posId, final Activity activity, final InterstitialADListener adListener) {
        super(adInfo, sdt, activity, adListener);
        this.handleAdInfo(adInfo, adt, posId);
    }

    /**
     * 处理广告信息
     *
     * @param adInfo
     * @param adt
     * @param posId
     */
    private void handleAdInfo(final AdInfo adInfo, int adt, final String posId) {
        // Only sdt 0 is handled here. Any other value ends in handleAdReqError.
        if (adInfo.getSdt() != 0) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo GDT interstitial AdInfo : " + adInfo.toString());
        loadInterstitialAd(adInfo, adt, posId);
    }

    /**
     * 插屏广告
     *
     * @param adInfo
     * @param adt
     * @param posId
     */
    private void loadInterstitialAd(final AdInfo adInfo, int adt, final String posId) {
        // Only adt 2 proceeds, and both app id and placement id must be non-empty.
        if (adt != 2) {
            handleAdReqError();
            return;
        }
        this.posId = posId;
        String appid = adInfo.getAi();
        String placementId = adInfo.getAdpi();
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(placementId)) {
            handleAdReqError();
            return;
        }
        adReq(this.mActivity.getApplicationContext(), 0, 2, this.posId);
        // Any earlier ad is closed and destroyed before the new one replaces it.
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        interstitialAD = new UnifiedInterstitialAD(this.mActivity, appid, placementId, this);
        this.interstitialAD.loadAD();
    }

    /**
     * If there is no ad, closeAD, showAD and destroy each report onFailed with 200006. Because
     * destroy clears the reference, a second destroy does this too.
     */
    @Override
    public void closeAD() {
        if (null != this.interstitialAD) {
            interstitialAD.close();
        } else {
            if (mADListener != null) {
                mADListener.onFailed(mAdIndex, new AdError(200006, "iad null."));
            }
        }
    }

    @Override
    public void showAD() {
        if (null != this.interstitialAD) {
            interstitialAD.show();
        } else {
            if (mADListener != null) {
                mADListener.onFailed(mAdIndex, new AdError(200006, "iad null."));
            }
        }
    }

    @Override
    public void destroy() {
        if (null != this.interstitialAD) {
            interstitialAD.destroy();
            interstitialAD = null;
        } else {
            if (mADListener != null) {
                mADListener.onFailed(mAdIndex, new AdError(200006, "iad null."));
            }
        }
    }

    /**
     * onSuccess then onADReceive. Showing is left to the caller through showAD.
     */
    @Override
    public void onADReceive() {
        if (mADListener != null) {
            mADListener.onSuccess(mAdIndex);
            mADListener.onADReceive();
        }
    }

    @Override
    public void onNoAD(com.qq.e.comm.util.AdError adError) {
        adError(mActivity.getApplicationContext(), 0, 2, posId, "" + adError.getErrorCode());
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void onADOpened() {

    }

    /**
     * The show report is sent on exposure, not when the ad opens.
     */
    @Override
    public void onADExposure() {
        if (mADListener != null) {
            mADListener.onADExposure();
        }
        adShow(mActivity.getApplicationContext(), 0, 2, this.posId);
    }

    @Override
    public void onADClicked() {
        if (null != mADListener) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 0, 2, this.posId);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        if (mADListener != null) {
            mADListener.onADClosed();
        }
    }

    @Override
    public void onVideoCached() {

    }
}
