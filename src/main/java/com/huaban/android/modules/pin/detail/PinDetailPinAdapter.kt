/*
 * Builds the staggered grid of recommended pins on a pin's detail screen by extending
 * BasePinAdapter with a full-width header and a collapsed footer. The header holder is created
 * with the activity and fragment, then filled from the adapter's header, which is treated as an
 * HBPin. Pin clicks run the base handling and then log an analytics event.
 */
package com.huaban.android.modules.pin.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.base.BaseActivity
import com.huaban.android.common.Models.HBPin
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.vendors.UmengEvent
import com.umeng.analytics.MobclickAgent
import android.view.View

class PinDetailPinAdapter(
    source: HBPinShownSource,
    val mPinDetailPinListFragment: PinDetailPinListFragment,
    val activity: BaseActivity
) : BasePinAdapter(source, mPinDetailPinListFragment) {

    // The footer spans all columns and takes no height.
    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, 0)
        layoutParams.isFullSpan = true
        holder.itemView.layoutParams = layoutParams
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        if (holder is HeaderViewHolder) {
            // The header must be an HBPin here, because the unchecked cast throws otherwise.
            val pin = header as HBPin
            holder.loadCoverImage(pin)
            holder.loadInfoExceptCover(pin)
        }
    }

    override fun onPinClicked(pin: HBPin, position: Int, mPinCoverImage: SimpleDraweeView, itemView: View) {
        // The base click handling runs before the event is logged, using the fragment's context.
        super.onPinClicked(pin, position, mPinCoverImage, itemView)
        MobclickAgent.onEvent(mPinDetailPinListFragment.context, UmengEvent.CORE_PIN_RECOM_PINS)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val mLayoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val v = mLayoutInflater.inflate(R.layout.header_pin_detail, parent, false)
        // Layout params are set once at creation, so a reused header holder keeps spanning all
        // columns.
        val holder = HeaderViewHolder(v, activity, mPinDetailPinListFragment)
        // The width matches the grid and the height wraps the header's content.
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT)
        layoutParams.isFullSpan = true
        holder.itemView.layoutParams = layoutParams
        return holder
    }

}
