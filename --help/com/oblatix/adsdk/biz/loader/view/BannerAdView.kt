package com.oblatix.adsdk.biz.loader.view

import android.graphics.drawable.Drawable
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.adsdk.biz.param.DisplayType

/**
 * Contract for a banner ad layout. The loader reads the layout's views through these getters and
 * reports the load result back through onAdLoaded or onAdLoadFail.
 */
interface BannerAdView {

    val rootView: View

    val adContainer: View

    /**
     * 广告布局中用于显示视频的View，可为空
     */
    val adVideoView: TextureView?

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
    val adTipView: List<TextView>?

    /**
     * 广告布局中用于取消广告的View，可为空
     */
    val closeButton: ImageView?

    /**
     * 当广告加载完成
     */
    fun onAdLoaded(displayType: DisplayType, width: Int, height: Int, resource: List<Drawable>?)

    /**
     * 当广告加载失败
     */
    fun onAdLoadFail()

    /**
     * Only multi-item layouts call this listener; single-item layouts may ignore it.
     */
    fun setOnItemSelectListener(listener: OnItemSelectListener)

    interface OnItemSelectListener {
        // Receives the index of the item that became visible.
        fun onItemSelect(position: Int)
    }
}
