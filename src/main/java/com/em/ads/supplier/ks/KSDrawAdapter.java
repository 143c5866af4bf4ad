/*
 * Loads one draw ad through the KS SDK, but only after KSUtil has initialised that SDK. The ad is
 * kept in adInfo, and doShow later adds its view through the base adapter's addADView. doLoad has
 * to succeed before doShow, getECPM or the bidding reports do anything useful, because each of
 * them checks adInfo first. Load results and display events go to the base class's handleSucceed,
 * handleFailed, handleExposure and handleClick.
 */
package com.em.ads.supplier.ks;

import com.em.ads.core.adapter.BaseDrawAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.em.ads.core.draw.DrawSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

public class KSDrawAdapter extends BaseDrawAdapter {

    /**
     * The single loaded ad. It is null before a successful load and after doDestroy, and every
     * method checks for that.
     */
    private KsDrawAd adInfo;
    private static final String TAG = "KSDrawAdapter";

    public KSDrawAdapter(SoftReference<Activity> activityRef, DrawSetting drawSetting) {
        super(activityRef, drawSetting);
    }

    /**
     * Reports a won auction to the SDK. When channel is null the price is also passed as the
     * second argument, so price 500 with a null channel becomes setBidEcpm(500, 500). Nothing is
     * reported if no ad is loaded.
     */
    @Override
    public void biddingSuccess(Integer price, Integer channel, SdkSupplier winnerParam) {
        if (adInfo != null) {
            KSUtil.successInfo(price, channel, winnerParam);
            //这里设置竞胜，通知给sdk
            adInfo.setBidEcpm(price, channel == null ? price : channel);
        }
    }

    /**
     * Builds the loss reason through KSUtil and reports it as an exposure failure, with a failure
     * code mapped from the lose type. Nothing is reported if no ad is loaded.
     */
    @Override
    public void biddingFail(Integer winnerPrice, BiddingLoseType channel, SdkSupplier winnerParam) {
        if (adInfo != null) {
            AdExposureFailedReason failInfo = KSUtil.failInfo(winnerPrice, channel, winnerParam);
            adInfo.reportAdExposureFailed(KsEnums.AdExposureFailureCode.getAdExposureFailureCode(channel), failInfo);
        }
    }

    @Override
    public void doDestroy() {
        if (adInfo != null) {
            adInfo = null;
        }
    }

    @Override
    protected void doLoad() {
        // SDK initialisation reports back through a listener, so the scene is built only in the
        // success branch, where the app id taken from sdkSupplier can be used.
        KSUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                KsScene scene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .adNum(1)
                        .build();

                KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
                    @Override
                    public void onError(int errorCode, String errorString) {
                        String msg = "code=" + errorCode + "," + "message=" + errorString;
                        AdLog.error(TAG, "ks#onError: " + msg);
                        handleFailed("ks_load_fail", msg, false);
                    }

                    @Override
                    public void onDrawAdLoad(List<KsDrawAd> adList) {
                        AdLog.debug(TAG, "ks#onDrawAdLoad：adList=" + ViewUtils.describeList(adList));
                        // A null list, an empty list and a null first entry all count as no fill,
                        // and each one ends the load with ks_load_empty.
                        if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                            AdLog.error(TAG, "ks#onInterstitialAdLoad：" + "adList is null");
                            handleFailed("ks_load_empty", "adList is null", false);
                            return;
                        }

                        //这里我只返回lsit里面的第一个，所以只有一个对象
                        KsDrawAd drawAd = adList.get(0);
                        // The ad is assigned before handleSucceed, so any getECPM or bidding call
                        // that follows success already finds it.
                        adInfo = drawAd;
                        handleSucceed();
                    }
                });
            }

            @Override
            public void failOnMain(Exception e) {
                String msg = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", msg, false);
            }
        });
    }

    /**
     * The interaction listener is set before the view is fetched and added, so show and click
     * events reach the handlers. With no loaded ad, the show fails with ks_show_empty.
     */
    @Override
    protected void doShow() {
        if (adInfo != null) {
            adInfo.setAdInteractionListener(showListener);
            addADView(adInfo.getDrawView(getActivity()));
        } else {
            AdLog.error(TAG, "ks#doShow：" + "drawAD is null");
            handleFailed("ks_show_empty", "drawAD is null", false);
        }
    }

    @Override
    public int getECPM() {
        // The field is read once into a local so that a doDestroy between the null check and the
        // call cannot cause a null dereference. Returns 0 when nothing is loaded.
        KsDrawAd svsDrawAd = adInfo;
        if (svsDrawAd == null) {
            return 0;
        }
        return svsDrawAd.getECPM();
    }

    /**
     * Only onAdShow and onAdClicked reach the base class, as exposure and click. The video
     * playback callbacks are only logged.
     */
    private final KsDrawAd.AdInteractionListener showListener = new KsDrawAd.AdInteractionListener() {
        @Override
        public void onAdShow() {
            AdLog.debug(TAG, "ks#onAdShow");
            handleExposure();
        }

        @Override
        public void onAdClicked() {
            AdLog.debug(TAG, "ks#onAdClicked");
            handleClick();
        }

        @Override
        public void onVideoPlayStart() {
            AdLog.debug(TAG, "ks#onVideoPlayStart");
        }

        @Override
        public void onVideoPlayPause() {
            AdLog.debug(TAG, "ks#onVideoPlayPause");
        }

        @Override
        public void onVideoPlayResume() {
            AdLog.debug(TAG, "ks#onVideoPlayResume");
        }

        @Override
        public void onVideoPlayEnd() {
            AdLog.debug(TAG, "ks#onVideoPlayEnd");
        }

        @Override
        public void onVideoPlayError() {
            AdLog.debug(TAG, "ks#onVideoPlayError");
        }
    };
}
