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
    private val rootView = LayoutInflater.from(activity).inflate(R.layout.icon_image_ad_view, null, false)
    private val image: RatioImageView = rootView.findViewById(R.id.ad_image)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    override fun getAdImageView(): List<ImageView> {
        return arrayListOf(image)
    }

    override fun getAdTipView(): TextView? {
        return adTip
    }

    override fun getAdTitleView(): TextView? {
        return null
    }

    override fun getAdSubTitleView(): TextView? {
        return null
    }

    override fun getAdVideoView(): TextureView? {
        return null
    }

    override fun getCloseButton(): ImageView? {
        return adClose
    }

    override fun getAdVideoVolumeView(): ImageView? {
        return super.getAdVideoVolumeView()
    }

    override fun getRootView(): View {
        return rootView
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
