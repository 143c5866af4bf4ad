package com.oblatix.adsdk.biz.loader.view.template.icon

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioDatumMode
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioImageView
import com.oblatix.adsdk.biz.param.DisplayType

/**
 * Image-only template with no title, subtitle or video, so those getters return null.
 */
internal class IconImageAdView(activity: Context) : NativeAdView {
    /**
     * No parent is passed, so the root's layout_* attributes in the XML are ignored until the
     * caller attaches rootView.
     */
    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.icon_image_ad_view, null, false)
    private val image: RatioImageView = rootView.findViewById(R.id.ad_image)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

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
            return null
        }

    override val adSubTitleView: TextView?
        get() {
            return null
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

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {
        image.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)

        // FIT_XY stretches the image to fill and may distort it. CENTER_INSIDE only shrinks and
        // keeps the whole image visible. Every other display type fills the view and crops with
        // CENTER_CROP.
        when (displayType) {
            DisplayType.FIT_PARENT -> {
                image.scaleType = ImageView.ScaleType.FIT_XY
            }
            DisplayType.WRAP_CONTENT_CENTER -> {
                image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            else -> {
                image.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
    }

    override fun onAdLoadFail() {

    }
}
