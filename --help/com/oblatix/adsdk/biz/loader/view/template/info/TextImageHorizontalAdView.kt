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
 * Text-and-image template with one image, a title and a subtitle. There is no video, so
 * getAdVideoView returns null.
 */
internal class TextImageHorizontalAdView(activity: Context) : NativeAdView {

    /**
     * Inflated without a parent, so the view stays detached until the caller adds getRootView().
     */
    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.text_image_horizontal_ad_view, null, false)
    private val image: ImageView = rootView.findViewById(R.id.ad_image)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)
    /**
     * Each lookup must find its id, or construction throws when the value is assigned to the
     * non-null property.
     */
    private val title: TextView = rootView.findViewById(R.id.ad_title)
    private val subTitle: TextView = rootView.findViewById(R.id.ad_sub_title)

    override val adImageView: List<ImageView>
        get() {
            return arrayListOf(image)
        }

    override val adTipView: TextView?
        get() {
            return adTip
        }

    override val adTitleView: TextView?
        get() {
            return title
        }

    override val adSubTitleView: TextView?
        get() {
            return subTitle
        }

    override val adVideoView: TextureView?
        get() {
            return null
        }

    override val closeButton: ImageView?
        get() {
            return adClose
        }

    override val adVideoVolumeView: ImageView?
        get() {
            return super.adVideoVolumeView
        }

    /**
     * Size and display type are ignored, and the XML layout alone sizes the image.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }

    override fun onAdLoadFail() {

    }
}
