/*
 * Feeds a list of video pins into a RecyclerView below a blank 72dp header, using one of two row
 * layouts fixed at construction. Horizontal rows show a cover image, duration and title. Vertical
 * rows embed an HBJZVideoPlayerList that is set up with the pin's source, reports playback to
 * LkmActionSender and forwards taps during playback to the same clickEvent used for a tap on the
 * row. setVideos replaces the items and redraws everything.
 */
package com.huaban.android.modules.discover.videos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.DraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.largeOrAnimateUrl
import com.huaban.android.extensions.toVideoLegnth
import com.huaban.android.modules.video.LkmActionSender
import com.huaban.android.vendors.loadUrl
import com.huaban.android.views.HeaderRecyclerViewAdapter

import org.jetbrains.anko.dip
import org.jetbrains.anko.find

class VideoAdapter(
    private val clickEvent: (HBPin) -> Unit,
    private val isHorizontal: Boolean = false
) :
    HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Boolean, HBPin, Any>() {

    /**
     * Holds the plain spacer View from onCreateHeaderViewHolder; nothing is bound to it.
     */
    class EmptyHeaderPlaceHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class VideoViewHolder(itemView: View, val isHorizontal: Boolean) :
        RecyclerView.ViewHolder(itemView) {

        fun loadData(hbPin: HBPin, clickEvent: (HBPin) -> Unit) {
            // A missing video length falls back to a fixed label, while a missing file throws on
            // the next line.
            val videoLegnth = hbPin.extra.videoLength?.toVideoLegnth() ?: "未知"
            val thumb = hbPin.file!!.largeOrAnimateUrl()
            if (isHorizontal) {
                itemView.find<DraweeView<*>>(R.id.mVideoCover).loadUrl(thumb)
                itemView.find<TextView>(R.id.mVideoTime).text = videoLegnth
                itemView.find<TextView>(R.id.mVideoTitle).text = hbPin.rawText
            } else {
                itemView.find<TextView>(R.id.mVideoTitle).text = hbPin.rawText
                itemView.find<TextView>(R.id.mVideoSubTitle).text =
                    "#${hbPin.extra.originVideoCategory} | $videoLegnth"
                itemView.find<HBJZVideoPlayerList>(R.id.mVideoPlayer).apply {
                    pin = hbPin
                    // Screen value 1 matches the branch in changeUiToPlayingShow that forwards
                    // taps to onClickDuringPlayingListener. pin is assigned first so that this
                    // callback and onPlayListener have a pin to pass.
                    setUp(hbPin.origSource, 1, "")
                    this.thumb.loadUrl(thumb)
                    onPlayListener = { LkmActionSender.sendActionToLKM(it) }
                    onClickDuringPlayingListener = { clickEvent(it!!) }
                    adjustPlayerHeight(this)
                }
            }
        }

        // 16:9 player height for the screen width minus 12dp margins on both sides
        private fun adjustPlayerHeight(player: HBJZVideoPlayerList) {
            // Example: a 1080px-wide screen at density 3 gives 1080 - 36 * 2 = 1008, and 1008 /
            // 1.7777 is about 567px tall.
            val lp = player.layoutParams
            lp.height =
                ((player.context.resources.displayMetrics.widthPixels - player.context.dip(12) * 2) / 1.7777777777777777).toInt()
            player.layoutParams = lp
        }

        fun bindEvent(hbPin: HBPin, clickEvent: (HBPin) -> Unit) {
            // The whole row forwards its pin to clickEvent, replacing any listener left from an
            // earlier bind of this recycled holder.
            itemView.setOnClickListener {
                clickEvent(hbPin)
            }
        }
    }

    override fun onCreateHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val space = View(parent.context)
        space.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.context.dip(72))
        return EmptyHeaderPlaceHolder(space)
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // isHorizontal picks the row layout here and is passed to the holder, so loadData only
        // looks up views that exist in that layout.
        val layoutResId = if (isHorizontal) R.layout.item_video_horizontal else R.layout.item_video
        val view = LayoutInflater.from(parent?.context)
            .inflate(layoutResId, parent, false)
        return VideoViewHolder(
            view,
            isHorizontal
        )
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        (holder as? VideoViewHolder)?.apply {
            // Holders of other types, such as the header spacer, fail the safe cast and are left
            // unbound.
            loadData(getItem(position), clickEvent)
            bindEvent(getItem(position), clickEvent)
        }
    }

    fun setVideos(videos: List<HBPin>) {
        setItems(videos)
        notifyDataSetChanged()
    }
}
