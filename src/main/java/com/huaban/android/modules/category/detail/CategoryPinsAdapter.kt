/*
 * Shows a category's pin list with a header row that scrolls a horizontal strip of explore items.
 * BasePinAdapter decides when the header is created and bound. This class inflates the header,
 * stretches it across every column of a staggered grid, and hands the header data to
 * CategoryHeaderVH. The holder wires its horizontal list to one adapter and one item decoration,
 * both kept for its whole life.
 */
package com.huaban.android.modules.category.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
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

class CategoryPinsAdapter(source: HBPinShownSource, fragment: BasePinListFragment) : BasePinAdapter(source, fragment) {


    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): CategoryHeaderVH {
        // Uses the layout inflater service from the parent's context; the header row is inflated
        // without being attached to the parent yet.
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.header_category, parent, false)
        return CategoryHeaderVH(fragment,view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryHeaderVH) {

            val layoutParams = StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            // With full-span layout params the header takes the whole row instead of sitting in a
            // single staggered column.
            layoutParams.isFullSpan = true
            holder.itemView.layoutParams = layoutParams

            // The header is cast to List<HBExplore> without a check, so the header data must be a
            // list of HBExplore.
            holder.initExploreList(header as List<HBExplore>)
        }
    }

    class CategoryHeaderVH(val fragment : SupportFragment,itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Created once for each holder and reused on every rebind, so the list keeps the same
         * adapter.
         */
        val mExploreAdapter  by lazy {
            ExploreAdapter(fragment, ExploreAdapter.Companion.ExploreItemType.TYPE_HORIZONTAL_MASK)
        }

        val mItemDecoration by lazy {
            // Sizes 8dp and 12dp are turned into pixels for the screen's density, so it needs the
            // fragment to be attached to a context.
            HorizontalItemDecoration(ScreenUtil.dip2px(fragment.requireContext(), 8f), true, ScreenUtil.dip2px(fragment.requireContext(), 12f))
        }

        fun initExploreList(header: List<HBExplore>) {
            val layoutManager = FixedLinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<SuperRecyclerView>(R.id.mHeaderCategoryExplorerList).layoutManager = layoutManager
            // Removing before adding keeps exactly one copy of the decoration when the same holder
            // is bound again.
            itemView.findViewById<SuperRecyclerView>(R.id.mHeaderCategoryExplorerList).removeItemDecoration(mItemDecoration)
            itemView.findViewById<SuperRecyclerView>(R.id.mHeaderCategoryExplorerList).addItemDecoration(mItemDecoration)
            itemView.findViewById<SuperRecyclerView>(R.id.mHeaderCategoryExplorerList).adapter = mExploreAdapter

            // The explore items are handed to the adapter only after it is attached to the list.
            mExploreAdapter.mExplores = header
        }
    }
}
