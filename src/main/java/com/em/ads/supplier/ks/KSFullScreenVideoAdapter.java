/*
 * Loads one full-screen video ad through the KS SDK once KSUtil initialisation succeeds, and keeps
 * it in adInfo. doShow plays it over the current activity using the shared fullScreenVideoConfig
 * from EasyKSManager. The SDK's interaction callbacks become exposure, click, close and failure
 * events on the base class. Video completed and skipped events go to the FullScreenVideoSetting
 * held in setting. doShow, getECPM and the bidding reports all check adInfo for null, so they only
 * act after a successful load.
 */
package com.em.ads.supplier.ks;

import com.em.ads.core.adapter.BaseFullScreenVideoAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;

import com.em.ads.core.full.FullScreenVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

public class KSFullScreenVideoAdapter extends BaseFullScreenVideoAdapter {
    private static final String TAG = "KSFullScreenVideoAdapter";
    /**
     * The loaded ad. It is null until onFullScreenVideoAdLoad stores one and again after
     * doDestroy.
     */
    KsFullScreenVideoAd adInfo;
    /**
     * Kept so the interaction listener can report video completion and skips. The listener checks
     * it for null before each use.
     */
    public FullScreenVideoSetting setting;

    public KSFullScreenVideoAdapter(SoftReference<Activity> activityRef, FullScreenVideoSetting fullScreenVideoSetting) {
        super(activityRef, fullScreenVideoSetting);
        this.setting = fullScreenVideoSetting;
    }

    /**
     * Reports a won auction. A null channel falls back to the price, so (800, null) becomes
     * setBidEcpm(800, 800). Nothing is reported without a loaded ad.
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
     * Reports a lost auction as an exposure failure, with a code mapped from the lose type and a
     * reason built by KSUtil. Nothing is reported without a loaded ad.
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
        KSUtil.initSdk(this, new SdkInitMainListener() {
            @Override
            public void successOnMain() {
                AdLog.info(TAG, "ks#doLoad：" + sdkSupplier);
                // adNum(1) asks for a single ad, and only the first entry of the result is used.
                KsScene scene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier)).adNum(1).build();

                KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int errorCode, String errorString) {
                        String msg = "code=" + errorCode + "," + "msg=" + errorString;
                        AdLog.error(TAG, "ks#onError: " + msg);
                        handleFailed("ks_load_fail", msg, false);
                    }

                    @Override
                    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> results) {
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                        AdLog.debug(TAG, "ks#onFullScreenVideoAdLoad：adList=" + ViewUtils.describeList(adList));
                        // A null list, an empty list and a null first entry all count as no fill
                        // and end the load with ks_load_empty.
                        if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                            AdLog.error(TAG, "ks#onFullScreenVideoAdLoad：" + "adList is null");
                            handleFailed("ks_load_empty", "adList is null", false);
                            return;
                        }

                        //这里我只返回lsit里面的第一个，所以只有一个对象
                        KsFullScreenVideoAd fullScreenVideoAd = adList.get(0);
                        // The ad is stored before handleSucceed, so any getECPM or bidding call
                        // that follows success sees it.
                        adInfo = fullScreenVideoAd;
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
     * The listener is attached before showFullScreenVideoAd so that the first playback callbacks
     * are not missed. Without a loaded ad, the show fails with ks_show_empty.
     */
    @Override
    protected void doShow() {
        if (adInfo != null) {
            adInfo.setFullScreenVideoAdInteractionListener(showListener);
            adInfo.showFullScreenVideoAd(getActivity(), EasyKSManager.getInstance().fullScreenVideoConfig);
        } else {
            AdLog.error(TAG, "ks#doShow：" + "fullAd is null");
            handleFailed("ks_show_empty", "fullAd is null", false);
        }
    }

    @Override
    public int getECPM() {
        // The field is read once into a local so a concurrent doDestroy cannot clear it between
        // the check and the call. Returns 0 when no ad is loaded.
        KsFullScreenVideoAd mFullAd = adInfo;
        if (mFullAd == null) {
            return 0;
        }
        return mFullAd.getECPM();
    }

    private final KsFullScreenVideoAd.FullScreenVideoAdInteractionListener showListener =
            new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                // Records whether the current playback was skipped, so onPageDismiss reports SKIP
                // after onSkippedVideo and NORMAL otherwise. It is reset to false at each play
                // start.
                private boolean isSkip = false;

                @Override
                public void onAdClicked() {
                    AdLog.debug(TAG, "ks#onAdClicked");
                    handleClick();
                }

                @Override
                public void onPageDismiss() {
                    AdLog.debug(TAG, "ks#onPageDismiss");
                    handleClose(isSkip ? CloseType.SKIP : CloseType.NORMAL);
                }

                @Override
                public void onVideoPlayError(int errorCode, int extra) {
                    String msg = "code=" + errorCode + "," + "extra=" + extra;
                    AdLog.error(TAG, "ks#onVideoPlayError：" + msg);
                    handleFailed("ks_play_error", msg, false);
                }

                // Exposure is counted when the video starts playing, since this listener has no
                // separate show callback.
                @Override
                public void onVideoPlayStart() {
                    AdLog.debug(TAG, "ks#onVideoPlayStart");
                    handleExposure();
                    isSkip = false;
                }

                // Completion is only forwarded to the setting. The close itself is reported later
                // by onPageDismiss.
                @Override
                public void onVideoPlayEnd() {
                    AdLog.debug(TAG, "ks#onVideoPlayEnd");
                    if (setting != null) {
                        setting.adapterVideoComplete(sdkSupplier);
                    }
                }

                // The flag is set before the setting is told, so the later dismiss is reported as
                // a skip even when setting is null.
                @Override
                public void onSkippedVideo() {
                    AdLog.debug(TAG, "ks#onSkippedVideo");
                    isSkip = true;
                    if (setting != null) {
                        setting.adapterVideoSkipped(sdkSupplier);
                    }
                }

            };
}
