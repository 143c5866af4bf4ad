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
 * Full-image template with one image, a tip label and a close button. It has no title, subtitle or
 * video view.
 */
class FullImageAdView(activity: Context) : NativeAdView {
    override val rootView: View = LayoutInflater.from(activity)
            .inflate(R.layout.full_image_ad_view, null, false)

    private val image: ImageView = rootView.findViewById(R.id.ad_image)

    private val adTip: TextView = rootView.findViewById(R.id.ad_label)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    /**
     * A new list is built on each read, so changing it never touches the template's own views.
     */
    override val adImageView: List<ImageView>
        get() {
            val list = ArrayList<ImageView>()
            list.add(image)
            return list
        }

    override val adTipView: TextView? = adTip

    override val adTitleView: TextView? = null

    override val adSubTitleView: TextView? = null

    override val adVideoView: TextureView? = null

    override val closeButton: ImageView? = adClose

    override fun onAdLoadFail() {

    }

    /**
     * Size and displayType are ignored, so the image keeps the size and scale type from the layout
     * file.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }
}
