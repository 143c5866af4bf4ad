package com.oblatix.adsdk.biz.loader.view

import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.adsdk.biz.param.DisplayType

/**
 * Contract for a native ad layout. Unlike BannerAdView, it exposes a single tip view and has no ad
 * container and no item selection.
 */
interface NativeAdView {

    val rootView: View

    /**
     * 广告布局中用于显示视频的View，可为空
     */
    val adVideoView: TextureView?

    val adVideoVolumeView: ImageView? get() = null

    /**
     * 广告布局中用于显示图片的View，可为空
     */
    val adImageView: List<ImageView>

    /**
     * 广告布局中用于显示标题的View，可为空
     */
    val adTitleView: TextView?

    /**
     * 广告布局中用于显示副标题的View，可为空
     */
    val adSubTitleView: TextView?

    /**
     * 广告布局中用于显示标签的View，可为空
     */
    val adTipView: TextView?

    /**
     * 广告布局中用于取消广告的View，可为空
     */
    val closeButton: ImageView?

    /**
     * 当广告加载完成
     */
    fun onAdLoaded(displayType: DisplayType, width: Int, height: Int)

    /**
     * 当广告加载失败
     */
    fun onAdLoadFail()
}
