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
 * Video template: the media slot is a TextureView, and there is no image view.
 */
internal class TextVideoVerticalAdView(activity: Context) : NativeAdView {

    override val rootView: View = LayoutInflater.from(activity).inflate(R.layout.text_video_vertical_ad_view, null, false)
    /**
     * Throws during construction if the layout lacks ad_video, because the property is non-null.
     */
    private val video: TextureView = rootView.findViewById(R.id.ad_video)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)
    private val title: TextView = rootView.findViewById(R.id.ad_title)
    private val subTitle: TextView = rootView.findViewById(R.id.ad_sub_title)

    override val adTitleView: TextView?
        get() {
            return title
        }

    override val adSubTitleView: TextView?
        get() {
            return subTitle
        }

    override val adImageView: List<ImageView>
        get() {
            // Returns an empty list rather than null, because the return type is non-null. Callers see
            // zero image slots.
            return emptyList()
        }

    override val adVideoView: TextureView?
        get() {
            return video
        }

    override val adTipView: TextView?
        get() {
            return adTip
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
     * Width and height are not applied to the video view.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }

    override fun onAdLoadFail() {

    }
}
