package com.em.ads.supplier.ks;

import com.em.ads.core.adapter.BaseSplashAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;

import java.lang.ref.SoftReference;

/**
 * Splash adapter that asks KsLoadManager for one ad and shows its view inside the container that
 * SplashSetting supplies.
 */
public class KSSplashAdapter extends BaseSplashAdapter {

    private static final String TAG = "KSSplashAdapter";

    /**
     * Set only from a non-null load result and cleared in doDestroy. doShow, the bidding callbacks
     * and getECPM all treat null as "no ad loaded".
     */
    private KsSplashScreenAd adInfo;

    /**
     * 广告内容加载结果回调监听
     */
    private final KsLoadManager.SplashScreenAdListener loadListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int code, String msg) {
            String err = "code=" + code + ",message=" + msg;
            AdLog.error(TAG, "ks#onError: " + err);
            handleFailed("ks_load_fail", err, false);
        }

        @Override
        public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
            AdLog.info(TAG, "ks#onSplashScreenAdLoad");
            // The load callback can still hand back null. That case is reported as a load failure,
            // so success is never signalled without an ad to show.
            if (splashScreenAd == null) {
                String err = "splashScreenAd is null";
                AdLog.error(TAG, "ks#onSplashScreenAdLoad: " + err);
                handleFailed("ks_load_empty", err, false);
                return;
            }
            // The ad must be stored before handleSucceed runs, because whatever handleSucceed
            // triggers next may read it through getECPM or doShow.
            adInfo = splashScreenAd;
            handleSucceed();
        }

        @Override
        public void onRequestResult(int adNumber) {
            AdLog.info(TAG, "ks#onRequestResult：adNumber=" + adNumber);
        }
    };

    /**
     * 开屏广告展示交互回调监听
     */
    private final KsSplashScreenAd.SplashScreenAdInteractionListener showListener =
            new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLog.info(TAG, "ks#onAdClicked");
                    handleClick();
                }

                @Override
                public void onAdShowError(int code, String extra) {
                    String err = "code=" + code + ",extra " + extra;
                    AdLog.error(TAG, "ks#onAdShowError：" + err);
                    handleFailed("ks_show_fail", err, false);
                }

                @Override
                public void onAdShowStart() {
                    AdLog.info(TAG, "ks#onAdShowStart");
                    handleExposure();
                }

                // End and skip go to the setting directly instead of through a close handler. Both
                // are dropped when the setting is null.
                @Override
                public void onAdShowEnd() {
                    AdLog.info(TAG, "ks#onAdShowEnd");
                    if (splashSetting != null) {
                        splashSetting.adapterDidTimeOver(sdkSupplier);
                    }
                }

                @Override
                public void onSkippedAd() {
                    AdLog.info(TAG, "ks#onSkippedAd");
                    if (splashSetting != null) {
                        splashSetting.adapterDidSkip(sdkSupplier);
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {
                    AdLog.info(TAG, "ks#onDownloadTipsDialogShow");
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                    AdLog.info(TAG, "ks#onDownloadTipsDialogDismiss");
                }

                @Override
                public void onDownloadTipsDialogCancel() {
                    AdLog.info(TAG, "ks#onDownloadTipsDialogCancel");
                }
            };

    public KSSplashAdapter(SoftReference<Activity> weakRef, SplashSetting splashSetting) {
        super(weakRef, splashSetting);
    }

    @Override
    protected void doLoad() {
        // The request is built only after init succeeds. An init failure is reported as
        // ks_init_fail, with "unknow" as the message when no exception is given.
        KSUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.debug(TAG, "ks#doLoad：" + String.valueOf(sdkSupplier));
                SplashAdExtraData splashAdExtraData = new SplashAdExtraData();
                // 关闭摇一摇、扭一扭和滑动交互
                splashAdExtraData.setDisableShakeStatus(true);
                splashAdExtraData.setDisableRotateStatus(true);
                splashAdExtraData.setDisableSlideStatus(true);
                // getAppId turns a non-numeric adspot id into -1, so a bad id still reaches the
                // request here rather than failing early. Exactly one ad is requested.
                KsScene scene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .setSplashExtraData(splashAdExtraData)
                        .adNum(1).build(); // 广告位信息
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, loadListener);
            }

            @Override
            public void failOnMain(Exception e) {
                String err = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", err, false);
            }
        });
    }

    @Override
    protected void doShow() {
        // The ad is checked before the container. Each missing piece fails with its own code, so
        // the two cases can be told apart.
        if (adInfo != null) {
            ViewGroup container = splashSetting.getAdContainer();
            if (container != null) {
                // 开屏广告 view 的展示
                View splashView = adInfo.getView(getActivity(), showListener);
                container.addView(splashView);
                ViewUtils.adjustContainer(container);
            } else {
                String err = "container is null";
                AdLog.error(TAG, "#doShow：" + err);
                handleFailed("container_is_null", err, false);
            }
        } else {
            String err = "splashAd is null";
            AdLog.error(TAG, "ks#doShow: " + err);
            handleFailed("ks_show_empty", err, false);
        }
    }

    @Override
    public void doDestroy() {
        // Only drops the reference. Nothing is released on the ad object itself.
        if (adInfo != null) {
            adInfo = null;
        }
    }

    @Override
    public void biddingFail(Integer price, BiddingLoseType loseType, SdkSupplier winSupplier) {
        // Without a loaded ad this is a no-op. The numeric reason comes from loseType, and the
        // price and winner details come from failInfo.
        if (adInfo != null) {
            AdExposureFailedReason info = KSUtil.failInfo(price, loseType, winSupplier);
            int reason = KsEnums.AdExposureFailureCode.getAdExposureFailureCode(loseType);
            adInfo.reportAdExposureFailed(reason, info);
        }
    }

    @Override
    public void biddingSuccess(Integer price, Integer lossPrice, SdkSupplier winSupplier) {
        if (adInfo != null) {
            KSUtil.successInfo(price, lossPrice, winSupplier);
            // A missing loss price is replaced by the winning price. For example, price 500 with
            // lossPrice null sends (500, 500).
            adInfo.setBidEcpm(price, lossPrice != null ? lossPrice : price);
        }
    }

    @Override
    public int getECPM() {
        // Returns 0 until an ad is loaded and again after doDestroy.
        return adInfo == null ? 0 : adInfo.getECPM();
    }
}
