/*
 * Extends the base pin adapter so that each bound item view that implements the tracking view
 * interface gets exposure and click event payloads. The payloads are built from the page name, the
 * pin, and optional search context supplied by subclasses. Binding runs the base binding first and
 * then attaches the payloads. A click runs the base handler and then fires the view's click track.
 */
package com.huaban.android.modules.base.pins

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.ixsatix.analytics.android.sdk.track.TrackerManager.Companion.instance as ExposeTrackHelper
import com.ixsatix.analytics.android.sdk.track.ExposeTrackData as ExposureData
import com.ixsatix.analytics.android.sdk.track.TrackDefinition as TrackEvents
import com.ixsatix.analytics.android.sdk.track.view.ITrackView as TrackableView
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.HBPinShownSource

/**
 * @Description 有埋点投递的pin基类
 */
abstract class BaseTrackPinAdapter(
    pinShowSource: HBPinShownSource,
    fragment: BasePinListFragment,
    private val trackPageName: String
) : BasePinAdapter(pinShowSource, fragment) {

    /**
     * Subclasses return null outside search, and then the filter, query and query type fields are
     * all sent as null.
     */
    abstract fun getSearchTrackInfo(): SearchTrackInfo?

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindItemViewHolder(holder, position)
        // Called on every bind, so a recycled view's payloads are replaced with the current pin's.
        trackItemView(holder, position)
    }

    override fun onPinClicked(pin: HBPin, position: Int, mPinCoverImage: SimpleDraweeView, itemView: View) {
        super.onPinClicked(pin, position, mPinCoverImage, itemView)
        (itemView as? TrackableView)?.clickTrack()
    }

    private fun trackItemView(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as? TrackableView)?.let { itemView ->
            val item = getItem(position) ?: return
            val pinId = item.pinId.toString()

            val extra = getSearchTrackInfo()
            val filter1 = extra?.filterOne
            val filter2 = extra?.filterTwo
            val query = extra?.searchWord
            val queryType = extra?.searchWordType

            // The exposure payload is keyed by the pin id within the group name that is derived
            // from the hosting fragment.
            itemView.setExposureData(
                ExposureData(
                    ExposeTrackHelper.getExposeTrackGroupName(fragment),
                    pinId,
                    TrackEvents.track23001(
                        trackPageName, null, contentLabel, null, null, pinId,
                        filter1, filter2, query, queryType
                    )
                )
            )
            // The click payload also carries the board and file ids, and it is sent later by
            // clickTrack in onPinClicked.
            itemView.setClickData(
                TrackEvents.track23002(
                    trackPageName, null, contentLabel, null, null, pinId,
                    filter1, filter2, query, queryType, item.boardId.toString(), item.fileId.toString(), null
                )
            )
        }
    }

    companion object {
        private const val contentLabel = "内容"
    }

    data class SearchTrackInfo(
        val filterOne: String, val filterTwo: String,
        val searchWord: String,
        val searchWordType: String
    )
}
