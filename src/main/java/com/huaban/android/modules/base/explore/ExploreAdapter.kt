/*
 * Binds a list of explore entries to view holders for a fragment, using one item layout for the
 * whole adapter chosen by its ExploreItemType. The owner replaces mExplores and then notifies, and
 * both the count and the binding read it directly.
 */
package com.huaban.android.modules.base.explore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBExplore
import me.yokeyword.fragmentation.SupportFragment

class ExploreAdapter(
    val fragment: SupportFragment,
    private val exploreItemType: Companion.ExploreItemType
) :
    RecyclerView.Adapter<ExploreViewHolder>() {

    var mExplores: List<HBExplore> = listOf()

    companion object {
        enum class ExploreItemType {
            TYPE_VERTICAL,
            TYPE_HORIZONTAL_MASK,
            TYPE_HORIZONTAL_SEPARATED
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreViewHolder {
        // The layout follows the adapter's type, not viewType, so every row uses the same layout;
        // TYPE_HORIZONTAL_SEPARATED lands in the else branch.
        val layoutId = when (exploreItemType) {
            Companion.ExploreItemType.TYPE_VERTICAL -> R.layout.item_explore
            Companion.ExploreItemType.TYPE_HORIZONTAL_MASK -> R.layout.item_explore_horizontal_mask
            else -> R.layout.item_explore_horizontal_sperated
        }
        return ExploreViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false),
            exploreItemType
        )
    }

    override fun getItemCount(): Int {
        return mExplores.size
    }

    override fun onBindViewHolder(holder: ExploreViewHolder, position: Int) {
        // requireContext throws if the fragment is no longer attached when a row is bound.
        holder.loadBoardContent(mExplores[position], fragment.requireContext())
        holder.bindEvent(fragment, mExplores[position])
    }
}
