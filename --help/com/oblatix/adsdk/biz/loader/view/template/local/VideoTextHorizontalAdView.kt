package com.oblatix.adsdk.biz.loader.view.template.local

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.param.DisplayType

/**
 * Video template with a title, a subtitle and a volume toggle. It has no image slot.
 */
class VideoTextHorizontalAdView(activity: Context) : NativeAdView {
    override val rootView: View = LayoutInflater.from(activity)
            .inflate(R.layout.video_text_horizontal_ad_view, null, false)

    private val video: TextureView = rootView.findViewById(R.id.ad_video)

    private val adTip: TextView = rootView.findViewById(R.id.ad_label)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    private val title: TextView = rootView.findViewById(R.id.ad_title)

    private val subTitle: TextView = rootView.findViewById(R.id.ad_sub_title)

    private val ivVolumeSwitch: ImageView = rootView.findViewById(R.id.iv_volume_switch)

    /**
     * Empty, so callers find no image to load here.
     */
    override val adImageView: List<ImageView>
        get() = emptyList()

    override val adTipView: TextView? = adTip

    override val adTitleView: TextView? = title

    override val adSubTitleView: TextView? = subTitle

    override val adVideoView: TextureView? = video

    /**
     * Only this template overrides adVideoVolumeView. It exposes the volume switch icon.
     */
    override val adVideoVolumeView: ImageView? = ivVolumeSwitch

    override val closeButton: ImageView? = adClose

    override fun onAdLoadFail() {

    }

    /**
     * Size and displayType are ignored. The video view keeps its size from the layout file.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }
}
