package com.oblatix.adsdk.biz.manager

import com.ubix.ssp.open.AdError
import com.ubix.ssp.open.splash.UBiXSplashAdListener

/**
 * Every SDK event is forwarded to the listener registered under adId in SdkClientManager at the
 * time of the call. If none is registered, the event is dropped.
 */
class UbixSplashAdListener(val adId: String) : UBiXSplashAdListener {

    override fun onAdLoadSucceed() {
        SdkClientManager.ubixSplashAdListeners[adId]?.onAdLoadSucceed()
    }

    override fun onAdLoadFailed(error: AdError?) {
        SdkClientManager.ubixSplashAdListeners[adId]?.onAdLoadFailed(error)
    }

    override fun onAdExposed() {
        SdkClientManager.ubixSplashAdListeners[adId]?.onAdExposed()
    }

    override fun onAdExposeFailed(error: AdError?) {
        SdkClientManager.ubixSplashAdListeners[adId]?.onAdExposeFailed(error)
    }

    override fun onAdSkipped() {
        SdkClientManager.ubixSplashAdListeners[adId]?.onAdSkipped()
    }

    override fun onAdClicked() {
        SdkClientManager.ubixSplashAdListeners[adId]?.onAdClicked()
    }

    override fun onAdClosed() {
        SdkClientManager.ubixSplashAdListeners[adId]?.onAdClosed()
    }
}
