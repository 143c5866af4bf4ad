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
 * Template with one image, a title and a subtitle. It exposes no video view.
 */
class ImageTextHorizontalAdView(activity: Context) : NativeAdView {
    override val rootView: View = LayoutInflater.from(activity)
            .inflate(R.layout.image_text_horizontal_ad_view, null, false)

    private val image: ImageView = rootView.findViewById(R.id.ad_image)

    private val adTip: TextView = rootView.findViewById(R.id.ad_label)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    private val title: TextView = rootView.findViewById(R.id.ad_title)

    private val subTitle: TextView = rootView.findViewById(R.id.ad_sub_title)

    /**
     * A single-entry list, rebuilt on every read.
     */
    override val adImageView: List<ImageView>
        get() {
            val list = ArrayList<ImageView>()
            list.add(image)
            return list
        }

    override val adTipView: TextView? = adTip

    override val adTitleView: TextView? = title

    override val adSubTitleView: TextView? = subTitle

    override val adVideoView: TextureView? = null

    override val closeButton: ImageView? = adClose

    /**
     * A failed load leaves the inflated views unchanged.
     */
    override fun onAdLoadFail() {

    }

    /**
     * Unlike the interstitial templates, this ignores size and displayType. The sizes come from
     * the layout file alone.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }
}
