/*
 * Reports whether an ad platform's SDK is on the classpath by loading one known class per
 * platform, and caches each answer in a static map. Later calls for the same platform return the
 * cached flag without loading again.
 */
package com.solnotec.bean;

import com.solnotec.pb.api.SdkConfig;

import java.util.HashMap;

public class SDKStatus {
    /**
     * A missing entry means the platform has not been probed yet. The map is only touched inside
     * the synchronized method, so the class lock guards this plain HashMap.
     */
    private static HashMap<SdkConfig.Platform, Boolean> platformStatus = new HashMap<>();

    /**
     * Synchronized so concurrent first calls cannot probe the same platform twice or write the map
     * at the same time.
     */
    public static synchronized boolean isPlatformCanload(SdkConfig.Platform platform) {
        if (platformStatus.get(platform) == null) {
            // Class.forName throws ClassNotFoundException when the SDK is absent, and the catch
            // turns that into a cached false.
            try {
                if (SdkConfig.Platform.PANGLE == platform) {
                    Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.GDT == platform) {
                    Class.forName("com.qq.e.comm.managers.GDTAdSdk");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.KUAISHOU == platform) {
                    Class.forName("com.kwad.sdk.api.KsAdSDK");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.JINGMEI == platform) {
                    Class.forName("com.jd.ad.sdk.JadYunSdk");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.UBIX == platform) {
                    Class.forName("com.ubix.UbixAdManger");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.BAIDU == platform) {
                    Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.SIGMOB == platform) {
                    Class.forName("com.sigmob.windad.WindAds");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.HUAWEI == platform) {
                    Class.forName("com.huawei.hms.ads.HwAds");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.ADHUB == platform) {
                    Class.forName("com.beizi.fusion.f");
                    platformStatus.put(platform, true);
                } else if (SdkConfig.Platform.Lenovo == platform) {
                    Class.forName("com.lenovo.sdk.open.QcSDK");
                    platformStatus.put(platform, true);
                } else {
                    // Platforms with no probe class here, including null, are cached as
                    // unavailable.
                    platformStatus.put(platform, false);
                }
            } catch (Exception e) {
                platformStatus.put(platform, false);
            }
        }
        // Every branch above stores a value, so this returns the cached flag; the final false is
        // only a fallback.
        if (platformStatus != null && platformStatus.get(platform) != null) {
            return platformStatus.get(platform);
        }
        return false;
    }
}
