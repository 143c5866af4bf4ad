/*
 * Binds an advertisement pin into a RecyclerView row. loadAd first fills the cover image, tag
 * label and close button from the pin's file, then attaches the click handlers. Tapping the row
 * calls clickTrack when the row view is a b, then opens the pin's link. Tapping the close area
 * reports the holder's position to the supplied listener.
 */
package com.huaban.android.modules.base.pins

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.ixsatix.analytics.android.sdk.track.view.ITrackView as b
import com.huaban.android.R
import com.huaban.android.common.Models.HBPin
import com.huaban.android.f.PinImageUtils
import com.huaban.android.f.ThemeColors
import com.huaban.android.g.DisplayHelper
import com.huaban.android.modules.common.WebViewActivity
import com.huaban.android.vendors.ImageLoader

class AdsViewHolder(itemView: View, private val onClosedListener: OnClosedListener) :
    RecyclerView.ViewHolder(itemView) {

    interface OnClosedListener {
        fun onClosed(position: Int)
    }

    fun loadAd(pin: HBPin) {
        showContents(pin)
        bindEvents(pin)
    }

    private fun showContents(pin: HBPin) {
        // Both bucket and key are needed to build the image URL; if either is missing, nothing in
        // the row is updated.
        if (pin.file?.bucket == null || pin.file?.key == null) return

        val uri = ImageLoader.buildImageUrl(pin.file.bucket, pin.file.key)
        if (pin.file.theme.isNullOrEmpty()) {
            itemView.findViewById<SimpleDraweeView>(R.id.mAdsCoverImage).hierarchy.setPlaceholderImage(
                ColorDrawable(ThemeColors.placeholderColor())
            )
        } else {
            // The theme is stored without the leading '#'; Color.parseColor throws if it is not a
            // valid hex colour.
            itemView.findViewById<SimpleDraweeView>(R.id.mAdsCoverImage).hierarchy.setPlaceholderImage(
                ColorDrawable(Color.parseColor("#${pin.file.theme}"))
            )
        }


        var ratio: Float = PinImageUtils.aspectRatio(pin.file)
        // Fresco ratios are width over height, so this sets a floor. For example, with a limit of
        // 3 the minimum is 1/3 ≈ 0.33, and a 0.2 ratio is raised to 0.33.
        if (ratio < 1.0 / DisplayHelper.aspectRatioLimit()) {
            ratio = (1.0 / DisplayHelper.aspectRatioLimit()).toFloat()
        }

        itemView.findViewById<SimpleDraweeView>(R.id.mAdsCoverImage).setAspectRatio(ratio)

        ImageLoader.loadImage(
            itemView.findViewById<SimpleDraweeView>(R.id.mAdsCoverImage),
            uri,
            PinImageUtils.imageOptions(pin.file)
        )

        itemView.findViewById<TextView>(R.id.mAdsTag).text = if (pin.file.adsTag.isNullOrBlank()) "广告" else pin.file.adsTag

        itemView.findViewById<FrameLayout>(R.id.mAdsCloseLayout).visibility = if (pin.file.isClosable()) View.VISIBLE else View.GONE
    }

    private fun bindEvents(pin: HBPin) {
        itemView.setOnClickListener {
            // 响应点击跟踪
            if (itemView is b) {
                (itemView as b).clickTrack()
            }
            // With no link, a tap only tracks.
            pin.link?.let {
                WebViewActivity.launch(itemView.context, it)
            }
        }

        itemView.findViewById<FrameLayout>(R.id.mAdsCloseLayout).setOnClickListener {
            // This can be NO_POSITION (-1) if the holder is no longer bound to the adapter.
            onClosedListener.onClosed(absoluteAdapterPosition)
        }
    }
}
