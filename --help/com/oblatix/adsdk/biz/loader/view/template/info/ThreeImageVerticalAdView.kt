package com.oblatix.adsdk.biz.loader.view.template.info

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
 * Three-image template with a title and a subtitle and no video.
 */
internal class ThreeImageVerticalAdView(activity: Context) : NativeAdView {
    /**
     * Inflated detached. All seven lookups must succeed, or construction throws.
     */
    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.three_image_vertical_ad_view, null, false)
    private val image1: ImageView = rootView.findViewById(R.id.image1)
    private val image2: ImageView = rootView.findViewById(R.id.image2)
    private val image3: ImageView = rootView.findViewById(R.id.image3)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adTitle: TextView = rootView.findViewById(R.id.ad_title)
    private val subTitle: TextView = rootView.findViewById(R.id.ad_sub_title)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    override val adVideoView: TextureView?
        get() {
            return null
        }

    override val adImageView: List<ImageView>
        get() {
            // Always three long, in the fixed order image1, image2, image3, in a fresh list on each
            // call.
            return arrayListOf(image1, image2, image3)
        }

    override val adTipView: TextView?
        get() {
            return adTip
        }

    override val adVideoVolumeView: ImageView?
        get() {
            return super.adVideoVolumeView
        }

    override val closeButton: ImageView?
        get() {
            return adClose
        }

    override val adTitleView: TextView?
        get() {
            return adTitle
        }

    override val adSubTitleView: TextView?
        get() {
            return subTitle
        }

    /**
     * Unlike IconImageAdView, this sets no ratio or scale type, so the three images keep the
     * layout's sizing.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }

    override fun onAdLoadFail() {

    }
}
