package com.em.ads.supplier.baidu;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.GlobalConst;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.AdLog;
import com.em.ads.utils.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shared helpers for the Baidu adapters: one-time SDK init, ECPM parsing and the maps sent with
 * bidding results.
 */
public class BDUtil {

    private static final String TAG = "BDUtil";
    /**
     * These are written from the SDK init callbacks and read by later initSdk calls, so both are
     * volatile to keep them visible across threads.
     */
    private static volatile boolean hasInit = false;
    private static volatile String lastAppId = "";

    /**
     * Builds the loss notice. ecpm is this ad's own bid, while adn and ad_t describe the winner
     * and are null when no winner is given. ad_time is in seconds, so 12345678 ms becomes 12345.
     */
    public static LinkedHashMap<String, Object> failInfo(Integer bidEcpm, BiddingLoseType loseType, SdkSupplier winSdkSupplier) {
        AdLog.debug(TAG, "bd#failInfo：bidding bidEcpm=" + bidEcpm);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ecpm", bidEcpm);
        map.put("adn", winSdkSupplier == null ? null : BDEnums.AdnId.getAdnId(winSdkSupplier.getChannel()));//第三方渠道 ADN id
        map.put("ad_t", winSdkSupplier == null ? null : BDEnums.Adt.getAdt(winSdkSupplier.getEmAdType()));
        map.put("ad_time", System.currentTimeMillis() / 1000);
        map.put("bid_t", BDEnums.Bidt.BIDDING.getValue());
        map.put("reason", BDEnums.Reason.getReason(loseType));
        map.put("is_s", 1);
        map.put("is_c", 0);
        return map;
    }

    /**
     * Reads the ECPM level string from any of the listed Baidu ad types. A null input, an unlisted
     * type or an empty level gives 0. A level that fails to parse, such as "abc", gives -1, and
     * "350" gives 350.
     */
    public static int getECPM(Object object) {
        int ecpm = 0;
        if (object != null) {
            String ecpmLevel = null;
            try {
                if (object instanceof NativeResponse) {
                    NativeResponse ad = (NativeResponse) object;
                    ecpmLevel = ad.getECPMLevel();
                } else if (object instanceof ExpressResponse) {
                    ExpressResponse ad = (ExpressResponse) object;
                    ecpmLevel = ad.getECPMLevel();
                } else if (object instanceof ExpressInterstitialAd) {
                    ExpressInterstitialAd ad = (ExpressInterstitialAd) object;
                    ecpmLevel = ad.getECPMLevel();
                } else if (object instanceof RewardVideoAd) {
                    RewardVideoAd ad = (RewardVideoAd) object;
                    ecpmLevel = ad.getECPMLevel();
                } else if (object instanceof FullScreenVideoAd) {
                    FullScreenVideoAd ad = (FullScreenVideoAd) object;
                    ecpmLevel = ad.getECPMLevel();
                } else if (object instanceof SplashAd) {
                    SplashAd ad = (SplashAd) object;
                    ecpmLevel = ad.getECPMLevel();
                }

                if (ecpmLevel != null && !"".equals(ecpmLevel)) {
                    ecpm = Integer.parseInt(ecpmLevel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ecpm = -1;
            }
        }
        return ecpm;
    }

    /**
     * Returns the current process name, or "" when context is null, the lookup throws, or no entry
     * matches this pid. getRunningAppProcesses can return null, and the exception that follows is
     * caught and also gives "".
     */
    private static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return "";
    }

    /**
     * Initializes the Baidu SDK once per app id and reports the outcome to listener. A null
     * adapter or an empty app id fails at once without touching the SDK.
     */
    public static void initSdk(final BaseSupplierAdapter adapter, final OnSdkInitListener listener) {
        try {
            if (adapter == null) {
                AdLog.error(TAG, "bd#initSdk：adapter is null");
                if (listener != null) {
                    listener.onFailed(new NullPointerException("adapter is null"));
                }
                return;
            }

            final String appId = adapter.getAppID();
            if (TextUtils.isEmpty(appId)) {
                AdLog.error(TAG, "bd#initSdk：appid is null");
                if (listener != null) {
                    listener.onFailed(new NullPointerException("appid is null"));
                }
                return;
            }

            // The earlier init is reused only when it succeeded, the adapter allows it and the app
            // id is unchanged. A different app id forces a fresh init.
            if (hasInit && adapter.canOptInit() && TextUtils.equals(lastAppId, appId)) {
                // Applied on every reuse so that a change to the personal-ads switch takes effect
                // without re-initializing.
                MobadsPermissionSettings.setLimitPersonalAds(GlobalConst.personalSwitch);
                if (listener != null) {
                    listener.onSuccess();
                }
                return;
            }

            // Start time for the init duration that is logged on success.
            final long start = System.currentTimeMillis();
            AdLog.info(TAG, "bd#initSdk：init bd_sdk start.appId=" + appId + ",v=" + AdSettings.getSDKVersion());
            // Read before the hand-off, so the Runnable uses the activity current at call time.
            final Activity activity = adapter.getActivity();
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final BDAdConfig.Builder builder = new BDAdConfig.Builder().setAppsid(appId);
                    builder.setDebug(false);
                    builder.setDialogParams(new BDDialogParams.Builder()
                            .setDlDialogType(0)
                            .setDlDialogAnimStyle(0)
                            .build());
                    builder.setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                        @Override
                        public void fail() {
                            AdLog.error(TAG, "bd#initSdk：init bd-sdk fail");
                            // Clearing the flag makes the next call run a full init again instead
                            // of taking the reuse path.
                            hasInit = false;
                            if (listener != null) {
                                listener.onFailed(new RuntimeException("init bd-sdk fail"));
                            }
                        }

                        @Override
                        public void success() {
                            AdLog.info(TAG, "bd#initSdk：init bd-sdk success.take " +
                                    (System.currentTimeMillis() - start) + " ms");
                            hasInit = true;
                            // Recorded only on success, so the reuse check compares against the
                            // last app id that actually initialized.
                            lastAppId = appId;
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            // release the init listener once init has succeeded
                            builder.setBDAdInitListener(null);
                        }
                    });
                    if (!TextUtils.isEmpty(GlobalConst.wxAppId)) {
                        builder.setWXAppid(GlobalConst.wxAppId);
                    }
                    builder.build(activity).init();
                    // These settings are applied right after init() is called, inside the same
                    // Runnable.
                    MobadsPermissionSettings.setPermissionReadDeviceID(true);
                    MobadsPermissionSettings.setPermissionLocation(true);
                    MobadsPermissionSettings.setPermissionStorage(true);
                    MobadsPermissionSettings.setLimitPersonalAds(GlobalConst.personalSwitch);
                }
            });
        } catch (Exception e) {
            // Exceptions from the checks and the hand-off are passed to listener as a failure.
            AdLog.exception(TAG, "bd#initSdk：init bd-sdk error", e);
            if (listener != null) {
                listener.onFailed(e);
            }
        }
    }


    /**
     * Builds the win notice. ecpm is losecBidECPM, the second price, while bidEcpm is only logged.
     * adn and ad_t describe the supplier passed in, which the adapters pass as the runner-up.
     */
    public static LinkedHashMap<String, Object> successInfo(Integer bidEcpm, Integer losecBidECPM, SdkSupplier winSdkSupplier) {
        AdLog.debug(TAG, "bd#successInfo：bidding bidEcpm=" + bidEcpm);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ecpm", losecBidECPM);
        map.put("adn", winSdkSupplier == null ? null : BDEnums.AdnId.getAdnId(winSdkSupplier.getChannel()));//第三方渠道 ADN id
        map.put("ad_t", winSdkSupplier == null ? null : BDEnums.Adt.getAdt(winSdkSupplier.getEmAdType()));
        map.put("ad_time", System.currentTimeMillis() / 1000);
        map.put("bid_t", BDEnums.Bidt.BIDDING.getValue());
        return map;
    }

}
