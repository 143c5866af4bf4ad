// Stand-in for the Ubix ad SDK: creates the SDK's ad objects.
package com.ubix.ssp.open.manager;

import com.ubix.ssp.open.banner.UBiXBannerManager;
import com.ubix.ssp.open.splash.UBiXSplashManager;

public class UBiXAdManager {
    public static UBiXSplashManager createSpreadAd() {
        return new UBiXSplashManager();
    }

    public static UBiXBannerManager createBannerAd() {
        return new UBiXBannerManager();
    }
}
