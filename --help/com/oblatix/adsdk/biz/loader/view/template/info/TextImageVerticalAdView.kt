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
 * Looks up the same ids as TextImageHorizontalAdView but inflates a different layout.
 */
internal class TextImageVerticalAdView(activity: Context) : NativeAdView {
    /**
     * With a null parent and attachToRoot false, the view stays detached until the caller adds it.
     */
    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.text_image_vertical_ad_view, null, false)
    private val image: ImageView = rootView.findViewById(R.id.ad_image)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)
    private val title: TextView = rootView.findViewById(R.id.ad_title)
    private val subTitle: TextView = rootView.findViewById(R.id.ad_sub_title)

    override val adVideoView: TextureView?
        get() {
            return null
        }

    override val adImageView: List<ImageView>
        get() {
            // Returns a new one-element list on every call.
            return arrayListOf(image)
        }

    override val closeButton: ImageView?
        get() {
            return adClose
        }

    override val adTitleView: TextView?
        get() {
            return title
        }

    override val adSubTitleView: TextView?
        get() {
            return subTitle
        }

    override val adTipView: TextView?
        get() {
            return adTip
        }

    override val adVideoVolumeView: ImageView?
        get() {
            return super.adVideoVolumeView
        }

    /**
     * Nothing is rescaled on load or failure, and the inflated layout is kept as it is.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }

    override fun onAdLoadFail() {

    }

}
