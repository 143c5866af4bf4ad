package com.em.ads.supplier.ks;

import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * The play settings every Kuaishou video ad is shown with.
 */
public class EasyKSManager {

    private static final EasyKSManager INSTANCE = new EasyKSManager();

    public KsVideoPlayConfig rewardVideoConfig = new KsVideoPlayConfig.Builder().build();
    public KsVideoPlayConfig interstitialVideoConfig = new KsVideoPlayConfig.Builder().build();
    public KsVideoPlayConfig fullScreenVideoConfig = new KsVideoPlayConfig.Builder().build();

    public static EasyKSManager getInstance() {
        return INSTANCE;
    }
}
