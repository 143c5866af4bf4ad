package com.oblatix.adsdk.biz.loader.view

import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Contract for a splash ad layout. The image view, SDK container and skip view are required; the
 * video views are optional.
 */
interface SplashAdView {

    fun getRootView(): View

    /**
     * 广告布局中用于显示视频的View
     */
    fun getAdVideoView(): TextureView? = null

    /**
     * Defaults to null, so layouts without a volume control need not override it.
     */
    fun getAdVideoVolumeView(): ImageView? = null

    /**
     * 广告布局中用于显示图片的View
     */
    fun getAdImageView(): ImageView

    /**
     * 中央展示区域
     */
    fun getAdSdkContainer(): ViewGroup

    fun getAdSkipView(): View

    /**
     * 当广告加载完成
     */
    fun onAdLoaded(fullScreen: Boolean, api: Boolean, oblatix: Boolean, sourceWidth: Int, sourceHeight: Int, countDown: Int, contentShowFlag: Int, clickAreaLimitFlag: Int, label: String? = "", showImage: Boolean = false)
    fun onAdTick(countDown: Int)
    fun stopTick()
    fun release()

    /**
     * 当广告加载失败
     */
    fun onAdLoadFail()
}
