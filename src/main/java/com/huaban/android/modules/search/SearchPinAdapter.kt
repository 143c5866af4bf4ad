/*
 * Adapts BaseTrackPinAdapter for search results. It adds a blank header, emptyAreaHeight pixels
 * tall, at the top of the staggered grid, and takes its search tracking info from the owning
 * SearchPinFragment.
 */
package com.huaban.android.modules.search

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.pins.BaseTrackPinAdapter
import com.huaban.android.modules.base.pins.EmptyHeaderPlaceHolder

class SearchPinAdapter(source: HBPinShownSource, fragment: SearchPinFragment, val emptyAreaHeight: Int) : BaseTrackPinAdapter(source, fragment, "搜索结果页") {
    override fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val placeHolder = View(fragment.context)
        val params = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyAreaHeight)
        // Spanning all columns makes the placeholder a full row rather than one column's cell.
        params.isFullSpan = true
        placeHolder.layoutParams = params
        return EmptyHeaderPlaceHolder(placeHolder)
    }

    /**
     * Yields null when the fragment is not a SearchPinFragment.
     */
    override fun getSearchTrackInfo() = (fragment as? SearchPinFragment)?.getSearchTrackInfo()
}
