package com.oblatix.adsdk.biz.loader.view.template.interstitial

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
 * Interstitial template with one image whose height follows the ad's ratio. It has no title,
 * subtitle or video view.
 */
class InterstitialImageAdView(activity: Context) : NativeAdView {
    /**
     * Because the parent is null, the root's layout_* attributes take effect only once the host
     * adds rootView to a container.
     */
    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.interstitial_image_ad_view, null, false)

    private val image: RatioImageView = rootView.findViewById(R.id.ad_image)

    private val adTip: TextView = rootView.findViewById(R.id.ad_label)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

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

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {
        image.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)

        // Any DisplayType other than the two below, including ones added later, falls back to
        // CENTER_CROP, which fills the frame and crops the overflow.
        when (displayType) {
            // FIT_XY stretches to the frame and may distort the image.
            DisplayType.FIT_PARENT -> image.scaleType = ImageView.ScaleType.FIT_XY

            // CENTER_INSIDE scales down only, so the whole image stays visible.
            DisplayType.WRAP_CONTENT_CENTER -> image.scaleType = ImageView.ScaleType.CENTER_INSIDE

            else -> image.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
}
