/*
 * Adds analytics tracking to the shared pin list adapter. After the base binding, any item view
 * that implements b_2 is given exposure data and click data built from its pin. A pin click first
 * runs the base handling and then asks that view to record the click. Views that do not implement
 * b_2 get the base behaviour only.
 */
package com.huaban.android.modules.discover.pins

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.ixsatix.analytics.android.sdk.track.TrackDefinition as f
import com.ixsatix.analytics.android.sdk.track.TrackerManager.Companion.instance as g
import com.ixsatix.analytics.android.sdk.track.view.ITrackView as b_2
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment

class DiscoverPinAdapter(
  pinShowSource: HBPinShownSource,
  fragment: BasePinListFragment
) : BasePinAdapter(pinShowSource, fragment) {

  /**
   * Base click handling runs first; the tracking call is skipped silently when itemView is not a
   * b_2.
   */
  override fun onPinClicked(pin: HBPin, position: Int, mPinCoverImage: SimpleDraweeView, itemView: View) {
    super.onPinClicked(pin, position, mPinCoverImage, itemView)
    (itemView as? b_2)?.clickTrack()
  }

  override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    super.onBindItemViewHolder(holder, position)
    bindTrackingData(holder, position)
  }

  /**
   * Runs after every base bind, so recycled views always carry the current pin's data; returns
   * early if getItem yields null for the position.
   */
  private fun bindTrackingData(holder: RecyclerView.ViewHolder, position: Int) {
    val itemView = holder.itemView
    if (itemView is b_2) {
      val item = getItem(position) ?: return
      // The pin id string is used as the exposure key and also goes into both track payloads.
      val pinId = item.pinId.toString()
      // The exposure record combines the group name that g gives for this fragment, the pin id,
      // and the track23001 payload.
      itemView.setExposureData(com.ixsatix.analytics.android.sdk.track.ExposeTrackData(
              g.getExposeTrackGroupName(fragment),
              pinId,
              f.track23001(
                      "发现页",
                      null,
                      "内容",
                      null,
                      null,
                      pinId,
                      null,
                      null,
                      null,
                      null
              )
      ))
      // The click payload from track23002 also carries the pin's board id and file id, both as
      // strings.
      itemView.setClickData(
              f.track23002(
                      "发现页",
                      null,
                      "内容",
                      null,
                      null,
                      pinId,
                      null,
                      null,
                      null,
                      null,
                      item.boardId.toString(),
                      item.fileId.toString(),
                      null
              )
      )
    }
  }

  /**
   * These constants hold the same screen and section labels that are written inline in the
   * payloads above.
   */
  companion object {
    private const val SCREEN_NAME = "发现页"
    private const val SECTION_NAME = "内容"
  }
}
