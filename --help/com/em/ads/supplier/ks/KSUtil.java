package com.em.ads.supplier.ks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.ActivityCallbacks;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ThreadUtils;
import com.em.ads.utils.ViewUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * Shared init and bidding helpers. The init state is static, so it is shared by every adapter in
 * the process.
 */
public class KSUtil implements ActivityCallbacks.ZoomOutListener {

    private static final String TAG = "KSUtil";

    /**
     * Together these let a later call with the same app id reuse an earlier init instead of
     * starting again.
     */
    private static boolean hasKSInit = false;
    private static String lastKSAID = "";

    /**
     * Any failure, such as a null channel, a null id or a non-numeric id, yields -1. For example,
     * "12345" gives 12345 and "abc" gives -1.
     */
    public static long getAppId(SdkSupplier channel) {
        long posID;
        try {
            posID = Long.parseLong(channel.adspotId);
        } catch (Throwable e) {
            AdLog.info(TAG, "ks#getAppId：Throwable", e);
            posID = -1;
        }
        return posID;
    }

    /**
     * 初始化SDK
     */
    public static void initSdk(BaseSupplierAdapter adapter, OnSdkInitListener sdkInitListener) {
        try {
            if (adapter == null) {
                AdLog.error(TAG, "ks#initSdk：adapter is null");
                if (sdkInitListener != null) {
                    sdkInitListener.onFailed(new NullPointerException("adapter is null"));
                }
                return;
            }
            final String channelAppId = adapter.getAppID();
            // A null or empty app id fails before any SDK call is made.
            if (TextUtils.isEmpty(channelAppId)) {
                AdLog.error(TAG, "ks#initSdk：adapter is null");
                if (sdkInitListener != null) {
                    sdkInitListener.onFailed(new NullPointerException("adapter is null"));
                }
                return;
            }
            // The earlier init is reused only when all four conditions hold. The
            // personal-recommend switch is still reapplied, so a changed GlobalConst value takes
            // effect.
            if (hasKSInit
                    && TextUtils.equals(channelAppId, lastKSAID)
                    && adapter.canOptInit()
                    && KsAdSDK.haseInit()) {
                KsAdSDK.setPersonalRecommend(GlobalConst.personalSwitch);
                if (sdkInitListener != null) {
                    sdkInitListener.onSuccess();
                    return;
                }
            }
            final long startTime = System.currentTimeMillis();
            AdLog.debug(TAG, "ks#initSdk：init ks-sdk start,appId=" + channelAppId + ",v=" + KsAdSDK.getSDKVersion());
            final Context context = adapter.getActivity();
            // Init runs only when the process name equals the package name. Any other process gets
            // a "not my pid" failure.
            if (!ViewUtils.getProcessName(context).equals(context.getPackageName())) {
                if (sdkInitListener != null) {
                    sdkInitListener.onFailed(new RuntimeException("not my pid"));
                }
                return;
            }
            // Building the config, init and start all happen on the main thread. The listener is
            // called later from the SDK callback, not from this method.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    SdkConfig.Builder builder = new SdkConfig.Builder();
                    builder.appId(channelAppId);
                    builder.showNotification(true);
                    // 设置初始化回调
                    builder.setStartCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            AdLog.debug(TAG, "ks#initSdk：init ks-sdk success,take " + (System.currentTimeMillis() - startTime) + " ms");
                            // The app id is recorded only on success, so the reuse check can match
                            // it on the next call.
                            hasKSInit = true;
                            lastKSAID = channelAppId;
                            if (sdkInitListener != null) {
                                sdkInitListener.onSuccess();
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            String err = "code=" + code + ",message=" + msg;
                            AdLog.error(TAG, "ks#initSdk：init ks-sdk fail," + err);
                            hasKSInit = true;
                            if (sdkInitListener != null) {
                                sdkInitListener.onFailed(new RuntimeException(err));
                            }
                        }
                    });
                    // Init receives the config carrying the start callback. The recommend switch
                    // and start follow init in that order.
                    KsAdSDK.init(context, builder.build());
                    // 设置个性化推荐
                    KsAdSDK.setPersonalRecommend(GlobalConst.personalSwitch);
                    KsAdSDK.start(); // AdSdk 启动
                }
            });
        } catch (Throwable e) {
            // Any exception thrown above, including from the process check, is logged. The
            // listener receives only a generic "unknown" failure.
            AdLog.info(TAG, "ks#initSdk：Throwable", e);
            if (sdkInitListener != null) {
                sdkInitListener.onFailed(new NullPointerException("unknown"));
            }
        }
    }

    @Override
    public void zoomOut(Activity activity) {
    }

    /**
     * 竞败调用
     */
    public static AdExposureFailedReason failInfo(
            Integer bidEcpm,
            BiddingLoseType loseType,
            SdkSupplier winSupplier) {
        AdLog.info(TAG, "ks#failInfo：bidding bidEcpm=" + bidEcpm);
        AdExposureFailedReason data = new AdExposureFailedReason();
        // A null bid becomes 0. The winner is always tagged as a third-party network, and its name
        // is null when winSupplier is null.
        data.setWinEcpm(bidEcpm == null ? 0 : bidEcpm);
        data.setAdnType(KsEnums.AdnType.THIRD_PARTY_AD.getValue());
        data.setAdnName(winSupplier == null ? null : KsEnums.AdnName.getAdnName(winSupplier.getChannel()));
        return data;
    }

    /**
     * 竞胜调用
     */
    public static void successInfo(
            Integer bidEcpm,
            Integer bidLossWinEcpm,
            SdkSupplier winSupplier) {
        // Only logs. The win is reported to the ad by the caller.
        AdLog.info(TAG, "ks#successInfo：bidding bidEcpm=" + bidEcpm);
    }
}
