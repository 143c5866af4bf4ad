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
 * Template with one image and a title. It exposes no subtitle and no video view.
 */
class ImageTextVerticalAdView(activity: Context) : NativeAdView {
    override val rootView: View = LayoutInflater.from(activity)
            .inflate(R.layout.image_text_vertical_ad_view, null, false)

    private val image: ImageView = rootView.findViewById(R.id.ad_image)

    private val adTip: TextView = rootView.findViewById(R.id.ad_label)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    private val title: TextView = rootView.findViewById(R.id.ad_title)

    override val adImageView: List<ImageView>
        get() {
            val list = ArrayList<ImageView>()
            list.add(image)
            return list
        }

    override val adTipView: TextView? = adTip

    override val adTitleView: TextView? = title

    /**
     * Null, so this template offers no view for a subtitle.
     */
    override val adSubTitleView: TextView? = null

    override val adVideoView: TextureView? = null

    override val closeButton: ImageView? = adClose

    override fun onAdLoadFail() {

    }

    /**
     * Size and displayType are ignored. The layout file fixes the image size.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }
}
