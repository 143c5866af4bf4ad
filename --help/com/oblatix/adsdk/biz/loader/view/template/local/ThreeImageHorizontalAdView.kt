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
 * Template with three images and a title. It exposes no subtitle or video view.
 */
class ThreeImageHorizontalAdView(activity: Context) : NativeAdView {
    override val rootView: View = LayoutInflater.from(activity)
            .inflate(R.layout.three_image_horizontal_ad_view, null, false)

    private val image1: ImageView = rootView.findViewById(R.id.image1)

    private val image2: ImageView = rootView.findViewById(R.id.image2)

    private val image3: ImageView = rootView.findViewById(R.id.image3)

    private val adTip: TextView = rootView.findViewById(R.id.ad_label)

    private val adTitle: TextView = rootView.findViewById(R.id.ad_title)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    /**
     * Order is fixed as image1, image2, image3. A new list is built on every read.
     */
    override val adImageView: List<ImageView>
        get() {
            val list = ArrayList<ImageView>()
            list.add(image1)
            list.add(image2)
            list.add(image3)
            return list
        }

    override val adTipView: TextView? = adTip

    override val adTitleView: TextView? = adTitle

    override val adSubTitleView: TextView? = null

    override val adVideoView: TextureView? = null

    override val closeButton: ImageView? = adClose

    override fun onAdLoadFail() {
    }

    /**
     * Size and displayType are ignored. All three images keep their sizes from the layout file.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }
}
