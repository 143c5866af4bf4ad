package com.oblatix.adsdk.biz.loader.view.template.interstitial

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioDatumMode
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioFrameLayout
import com.oblatix.adsdk.biz.param.DisplayType

/**
 * Video interstitial with no image slot. The ad plays in adVideoView, and the container keeps the
 * ad's ratio.
 */
class InterstitialVideoAdView(activity: Context) : NativeAdView {
    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.interstitial_video_ad_view, null, false)

    private val videoContainer: RatioFrameLayout = rootView.findViewById(R.id.video_container)

    private val videoView: TextureView = rootView.findViewById(R.id.ad_video)

    private val adTip: TextView = rootView.findViewById(R.id.ad_label)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    /**
     * An empty list leaves callers no image to load for this template.
     */
    override val adImageView: List<ImageView>
        get() = emptyList()

    override val adTipView: TextView? = adTip

    override val adTitleView: TextView? = null

    override val adSubTitleView: TextView? = null

    override val adVideoView: TextureView? = videoView

    override val closeButton: ImageView? = adClose

    override fun onAdLoadFail() {

    }

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {
        // displayType is ignored here. Only the container's ratio changes, with width as the
        // datum.
        videoContainer.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)
    }
}
