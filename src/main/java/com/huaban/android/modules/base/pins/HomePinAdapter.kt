/*
 * Supplies the pin list with no search tracking info and a header that is a blank view of
 * emptyAreaHeight pixels, used as a spacer above the pins.
 */
package com.huaban.android.modules.base.pins

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.huaban.android.extensions.HBPinShownSource

/**
 * 首页及一些pin 列表
 */
class HomePinAdapter(source: HBPinShownSource, fragment: BasePinListFragment, val emptyAreaHeight: Int) : BaseTrackPinAdapter(source, fragment, "关注页") {

    override fun getSearchTrackInfo(): SearchTrackInfo? = null

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = View(fragment.context)
        val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, emptyAreaHeight)
        // Full span puts the spacer on its own row across every column instead of in a single
        // column.
        layoutParams.isFullSpan = true
        view.layoutParams = layoutParams
        return EmptyHeaderPlaceHolder(view)
    }
}
