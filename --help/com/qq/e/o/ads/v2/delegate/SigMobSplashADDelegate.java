package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.base.BaseSplashADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.ads.v2.manager.SigMobManager;
import com.qq.e.o.ads.v2.pi.ISplashAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;
import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;

/**
 * Splash delegate. The request starts from the constructor and the ad is drawn into mAdContainer.
 */
public class SigMobSplashADDelegate extends BaseSplashADDelegate
        implements ISplashAD, WindSplashADListener {

    private String posId;

    /**
     * 开屏广告实例化
     *
     * @param adInfo      代码位信息
     * @param adPriority  平台索引
     * @param posId
     * @param activity
     * @param container
     * @param adListener
     */
    public SigMobSplashADDelegate(AdInfo adInfo,
                                  int adPriority, String posId,
                                  Activity activity,
                                  ViewGroup container,
                                  SplashADListener adListener) {
        super(adInfo, activity, container, adListener);
        handleAdInfo(adInfo, adPriority, posId);
    }

    private void handleAdInfo(AdInfo adInfo, int adPriority, String posId) {
        if (adInfo.getSdt() == 6) {
            ILog.i("handleAdInfo SigMob splash AdInfo : " + adInfo.toString());
            requestAd(adInfo, adPriority, posId);
        } else {
            handleAdReqError();
        }
    }

    private void requestAd(AdInfo adInfo, int adPriority, String posId) {
        // Priority must be exactly 3, matching the second number in every report call in this
        // class.
        if (adPriority != 3) {
            handleAdReqError();
            return;
        }

        // posId is stored before the id checks and serves as the id for all reports in this class.
        this.posId = posId;

        String amsAppId = adInfo.getAi();
        String amsAppKey = adInfo.getAk();

        String placementId = adInfo.getAdpi();

        if (TextUtils.isEmpty(amsAppId) || TextUtils.isEmpty(placementId)) {
            handleAdReqError();
            return;
        }

        adReq(mActivity.getApplicationContext(), 6, 3, this.posId);

        SigMobManager.getInstance().initSDK(mActivity, amsAppId, amsAppKey);

        WindSplashAdRequest request = new WindSplashAdRequest(placementId, amsAppId, null);

        // Auto-hide is disabled, so the container is left as it is after the ad. destroy() makes
        // it visible again and empties it.
        request.setDisableAutoHideAd(true);
        request.setFetchDelay(5);

        // The WindSplashAD is not kept. This delegate hears from it only as the listener passed
        // here.
        new WindSplashAD(mActivity, mAdContainer, request, this);

    }

    @Override
    public void destroy() {
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.VISIBLE);
            mAdContainer.removeAllViews();
        }
    }

    @Override
    public void onSplashAdSuccessPresentScreen() {
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        // The listener is told before the show is reported.
        adShow(mActivity.getApplicationContext(), 6, 3, posId);
    }

    @Override
    public void onSplashAdFailToPresent(WindAdError windAdError, String placementId) {
        adError(mActivity.getApplicationContext(), 6, 3, posId, "" + windAdError.getErrorCode());
        if (mADListener != null) {
            mADListener.onNoAD(new AdError(windAdError.getErrorCode(), windAdError.toString()));
        }
    }

    @Override
    public void onSplashAdClicked() {
        if (mADListener != null) {
            mADListener.onADClicked();
        }
        adClick(mActivity.getApplicationContext(), 6, 3, posId);
    }

    @Override
    public void onSplashClosed() {
        if (mADListener != null) {
            // A close is forwarded as onADSkip, since this listener has no separate close
            // callback.
            mADListener.onADSkip();
        }
    }
}
