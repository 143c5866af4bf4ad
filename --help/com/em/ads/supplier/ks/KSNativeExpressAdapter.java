package com.em.ads.supplier.ks;

import com.em.ads.core.adapter.BaseNativeExpressAdapter;
import com.em.ads.core.listener.SdkInitMainListener;

import android.app.Activity;
import android.view.View;

import com.em.ads.core.nati.NativeExpressSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ViewUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Loads one KS feed ad and shows it as a view added through addADView.
 */
public class KSNativeExpressAdapter extends BaseNativeExpressAdapter {
    private static final String TAG = "KSNativeExpressAdapter";
    public NativeExpressSetting setting;
    private KsFeedAd adInfo;

    public KSNativeExpressAdapter(SoftReference<Activity> activity, NativeExpressSetting setting) {
        super(activity, setting);
        this.setting = setting;
    }

    @Override
    public void biddingFail(Integer winEcpm, BiddingLoseType type, SdkSupplier winSdk) {
        if (adInfo != null) {
            AdExposureFailedReason reason = KSUtil.failInfo(winEcpm, type, winSdk);
            adInfo.reportAdExposureFailed(KsEnums.AdExposureFailureCode.getAdExposureFailureCode(type), reason);
        }
    }

    @Override
    public void biddingSuccess(Integer supplierEcpm, Integer secondEcpm, SdkSupplier winSdk) {
        if (adInfo != null) {
            KSUtil.successInfo(supplierEcpm, secondEcpm, winSdk);
            adInfo.setBidEcpm(supplierEcpm, secondEcpm != null ? secondEcpm : supplierEcpm);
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
            public void failOnMain(Exception e) {
                String msg = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", msg, false);
            }

            @Override
            public void successOnMain() {
                // One ad is requested, and only the first list entry is used.
                KsScene scene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .adNum(1)
                        .build();
                KsAdSDK.getLoadManager().loadConfigFeedAd(scene, loadListener);
            }
        });
    }

    @Override
    protected void doShow() {
        if (adInfo != null) {
            // The listener is attached before the view is built, so its clicks and exposure reach
            // the base adapter.
            adInfo.setAdInteractionListener(showListener);
            View view = adInfo.getFeedView(getActivity());
            addADView(view);
        } else {
            AdLog.error(TAG, "ks#doShow：" + "feedAd is null");
            handleFailed("ks_show_empty", "feedAd is null", false);
        }
    }

    private final KsLoadManager.FeedAdListener loadListener = new KsLoadManager.FeedAdListener() {
        @Override
        public void onError(int code, String msg) {
            msg = "code=" + code + ",msg=" + msg;
            AdLog.error(TAG, "ks#onError: " + msg);
            handleFailed("ks_load_fail", msg, false);
        }

        @Override
        public void onFeedAdLoad(List<KsFeedAd> adList) {
            AdLog.debug(TAG, "ks#onFeedAdLoad：adList=" + ViewUtils.toLogString(adList));
            // A null list, an empty list or a null first entry counts as a load failure.
            if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                AdLog.error(TAG, "ks#onFullScreenVideoAdLoad：" + "adList is null");
                handleFailed("ks_load_empty", "adList is null", false);
                return;
            }
            adInfo = adList.get(0);
            handleSucceed();
        }
    };

    private final KsFeedAd.AdInteractionListener showListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            AdLog.debug(TAG, "ks#onAdClicked ");
            handleClick();
        }

        @Override
        public void onAdShow() {
            AdLog.debug(TAG, "ks#onAdShow ");
            handleExposure();
        }

        @Override
        public void onDislikeClicked() {
            AdLog.debug(TAG, "ks#onDislikeClicked");
            handleClose(CloseType.DISLIKE);
            removeADView();
        }

        @Override
        public void onDownloadTipsDialogShow() {
            AdLog.debug(TAG, "ks#onDownloadTipsDialogShow");
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            AdLog.debug(TAG, "ks#onDownloadTipsDialogDismiss");
        }
    };

    @Override
    public int getECPM() {
        return adInfo == null ? 0 : adInfo.getECPM();
    }
}
