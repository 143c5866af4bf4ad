package com.oblatix.adsdk.biz.loader.view.template.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.BannerAdView
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioDatumMode
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioImageView
import com.oblatix.adsdk.biz.param.DisplayType

/**
 * Single-image banner. The image is both the ad container and the only image view, and its label
 * is the only tip view.
 */
class BannerImageAdView(activity: Context) : BannerAdView {

    /**
     * Inflated without a parent, so the caller must add getRootView() to its own hierarchy.
     */
    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.banner_image_ad_view, null, false)

    private val image: RatioImageView = rootView.findViewById(R.id.ad_image)

    private val adTip: TextView = rootView.findViewById(R.id.ad_label)

    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    override val adContainer: View
        get() {
            return image
        }

    override val adVideoView: TextureView?
        get() {
            return null
        }

    /**
     * Builds a new list on each call, so changes to it do not affect this view.
     */
    override val adImageView: MutableList<ImageView>
        get() {
            return ArrayList<ImageView>().apply {
                add(image)
            }
        }

    override val adTitleView: TextView?
        get() {
            return null
        }

    override val adSubTitleView: TextView?
        get() {
            return null
        }

    override val adTipView: MutableList<TextView>?
        get() {
            return ArrayList<TextView>().apply {
                add(adTip)
            }
        }

    override val closeButton: ImageView?
        get() {
            return adClose
        }

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int, resource: List<Drawable>?) {
        // Keeps the source aspect ratio with width as the datum. For example, a 750x300 source
        // shown 375 px wide is 150 px tall.
        image.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)
        // FIT_PARENT stretches the image to fill. WRAP_CONTENT_CENTER shows it whole and centred.
        // Any other type crops it to fill.
        when (displayType) {
            DisplayType.FIT_PARENT -> image.scaleType = ImageView.ScaleType.FIT_XY
            DisplayType.WRAP_CONTENT_CENTER -> image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            else -> image.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun onAdLoadFail() {
    }

    /**
     * A single image never changes item, so the listener is not kept.
     */
    override fun setOnItemSelectListener(listener: BannerAdView.OnItemSelectListener) {
    }
}
