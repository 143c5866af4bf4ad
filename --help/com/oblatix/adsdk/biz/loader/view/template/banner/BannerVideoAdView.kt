package com.oblatix.adsdk.biz.loader.view.template.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.BannerAdView
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioDatumMode
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioFrameLayout
import com.oblatix.adsdk.biz.param.DisplayType

/**
 * Video banner. The TextureView is both the ad container and the video view, and no image views
 * are exposed.
 */
class BannerVideoAdView(activity: Context) : BannerAdView {

    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.banner_video_ad_view, null, false)

    private val videoContainer: RatioFrameLayout = rootView.findViewById(R.id.video_container)

    private val adVideo: TextureView = rootView.findViewById(R.id.ad_video)

    private val adTip: TextView = rootView.findViewById(R.id.ad_label)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    override val adContainer: View
        get() {
            return adVideo
        }

    override val adVideoView: TextureView?
        get() {
            return adVideo
        }

    override val adImageView: List<ImageView>
        get() {
            return emptyList()
        }

    override val adTitleView: TextView?
        get() {
            return null
        }

    override val adSubTitleView: TextView?
        get() {
            return null
        }

    /**
     * Builds a new single-item list on each call.
     */
    override val adTipView: MutableList<TextView>?
        get() {
            return ArrayList<TextView>().apply {
                add(adTip)
            }
        }

    override val closeButton: ImageView?
        get() {
            return adClose
        }

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int, resource: List<Drawable>?) {
        // Sizes the wrapping container, not the TextureView itself, to the source aspect ratio,
        // with width as the datum.
        videoContainer.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)
    }

    override fun onAdLoadFail() {
    }

    /**
     * A single video never changes item, so the listener is not kept.
     */
    override fun setOnItemSelectListener(listener: BannerAdView.OnItemSelectListener) {
    }
}
