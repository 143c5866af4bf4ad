package com.oblatix.adsdk.biz.loader

import android.view.View
import com.oblatix.adsdk.data.model.AdvertisementInfo

/**
 * 广告资源回调接口
 */
interface AdLoaderListener {

    /**
     * 开屏页关闭
     */
    fun onSplashAdClose(jumpToMain: Boolean = false) {}

    /**
     * 广告资源初始化成功
     */
    fun onAdSdkLoaded(adInfo: AdvertisementInfo) {}

    /**
     * Abstract members without defaults must be implemented by every listener; the commented
     * members default to no-ops.
     */
    fun onAdLoadStart()

    fun onAdLoadSuccess(adView: View?)

    /**
     * 广告渲染失败
     */
    fun onAdRenderFail(adInfo: AdvertisementInfo, errorCode: Int, errorMsg: String) {}

    /**
     * BannerApiAdLoader sends this at most once per loader and then stops calling its listener.
     */
    fun onAdLoadFail(errorCode: Int, errorMsg: String)

    /**
     * BannerApiAdLoader passes the close button that was clicked.
     */
    fun onAdClose(view: View?)

    fun onAdSdkExpose()

    fun onAdSdkReward()

    fun onAdSkip()

    fun onAdCountDownFinish()

    fun onAdSdkPlayComplete()

    fun onAdSdkClick()

    /**
     * 选中广告页数回调
     */
    fun onAdItemChecked(position: Int)

    /**
     * 非兜底广告资源加载成功
     */
    fun onRtbAdLoadSuccess(adView: View?, adInfo: AdvertisementInfo) {}

    /**
     * 非兜底广告资源加载失败
     */
    fun onRtbAdLoadFail(errorCode: Int, errorMsg: String, adInfo: AdvertisementInfo) {}

    /**
     * 检测到非兜底广告曝光
     */
    fun onRtbLoadDetectExposed(adView: View?, adInfo: AdvertisementInfo) {}

    fun onRtbAdSkip(adInfo: AdvertisementInfo) {}

    fun onRtbAdCountDownFinish(adInfo: AdvertisementInfo) {}

    fun onRtbAdLoadStart(adInfo: AdvertisementInfo) {}

    fun onRtbNextLevel() {}

    /**
     * Both arguments are nullable, so implementations must check them.
     */
    fun onRtbAdShow(adLoader: OblatixAdLoader?, adInfo: AdvertisementInfo?) {}

    fun onRtbAdClick(adInfo: AdvertisementInfo) {}
}
