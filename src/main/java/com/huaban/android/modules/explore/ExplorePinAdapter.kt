/*
 * Supplies a pin-list adapter whose header row is a horizontal strip of explore entries. When the
 * header is bound, its holder is stretched across the full width of the staggered grid. Its inner
 * list is then wired to a lazily built ExploreAdapter and decoration. If the header value is an
 * ArrayList, it is pushed into that adapter, and the strip hides itself when that list is empty.
 */
package com.huaban.android.modules.explore

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.huaban.android.R
import com.huaban.android.common.Models.HBExplore
import com.huaban.android.extensions.HBPinShownSource
import com.huaban.android.modules.base.explore.ExploreAdapter
import com.huaban.android.modules.base.pins.BasePinAdapter
import com.huaban.android.modules.base.pins.BasePinListFragment
import com.huaban.android.vendors.ScreenUtil
import com.huaban.android.views.FixedLinearLayoutManager
import com.huaban.android.views.HorizontalItemDecoration
import com.malinskiy.superrecyclerview.SuperRecyclerView
import me.yokeyword.fragmentation.SupportFragment
import android.view.View

class ExplorePinAdapter(source: HBPinShownSource, fragment: BasePinListFragment) : BasePinAdapter(source, fragment) {
    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscoverHeaderVH) {
            // Full span makes the header fill a whole row of the StaggeredGridLayoutManager rather
            // than one column; the params are replaced on every bind.
            holder.itemView.layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                isFullSpan = true
            }
            // Setup runs before showData so the inner adapter is attached when
            // notifyDataSetChanged fires.
            holder.initLists()
            // Only an ArrayList header is pushed; any other value leaves the strip showing
            // whatever this holder held before.
            if (header is ArrayList<*>) {
                holder.showData(header as ArrayList<HBExplore>)
            }
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): DiscoverHeaderVH {
        return DiscoverHeaderVH(this.fragment, (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.header_explore, parent, false))
    }

    class DiscoverHeaderVH(val fragment: SupportFragment, itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gaps of 8dp and 6dp are converted to pixels on first use; requireContext throws if the
         * fragment is detached at that moment.
         */
        val decoration by lazy {
            val verticalInterval = ScreenUtil.dip2px(fragment.requireContext(), 8F)
            val horizontalInterval = ScreenUtil.dip2px(fragment.requireContext(), 6F)
            HorizontalItemDecoration(verticalInterval, true, horizontalInterval)
        }

        val mExploreAdapter by lazy {
            ExploreAdapter(fragment, ExploreAdapter.Companion.ExploreItemType.TYPE_HORIZONTAL_MASK)
        }

        private fun setupRecyclerView() {
            val linearLayoutManager = FixedLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            itemView.findViewById<SuperRecyclerView>(R.id.mHeaderExploreExplorerList).run {
                setLayoutManager(linearLayoutManager)
                // Removing the same lazily created instance first keeps repeated binds from
                // stacking it, which would double the gaps.
                removeItemDecoration(decoration)
                addItemDecoration(decoration)
                adapter = this@DiscoverHeaderVH.mExploreAdapter
            }
        }

        fun initLists() {
            setupRecyclerView()
        }

        fun showData(list: ArrayList<HBExplore>) {
            mExploreAdapter.mExplores = list
            mExploreAdapter.notifyDataSetChanged()
            itemView.findViewById<SuperRecyclerView>(R.id.mHeaderExploreExplorerList).visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        }

    }

}
