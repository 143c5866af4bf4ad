package com.oblatix.adsdk.biz.manager

import com.baidu.mobads.sdk.api.SplashAdListener
import com.oblatix.adsdk.ext.adLog

/**
 * Only load success and failure are handled, and both are just logged with the ad id.
 */
class BaiduSplashAdListener(val adId: String) : SplashAdListener {
    override fun onADLoaded() {
        adLog("$adId baidu onADLoaded")
    }

    override fun onAdFailed(errorMsg: String?) {
        adLog("$adId baidu onAdFailed:$errorMsg")
    }
}
