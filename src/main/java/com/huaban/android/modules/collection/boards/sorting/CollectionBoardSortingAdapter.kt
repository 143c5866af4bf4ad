/*
 * Backs a drag-to-reorder list of boards, built on a header adapter whose item rows are
 * SortableCollectionBoardViewHolder instances. Each created row gets onStartDragListener so it can
 * begin a drag. During a drag, onItemMove swaps entries in items and tells RecyclerView to animate
 * the move. When the drag ends, onClearView hands the whole reordered list to onBoardMoved.
 */
package com.huaban.android.modules.collection.boards.sorting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.views.HeaderRecyclerViewAdapter
import com.huaban.android.views.recyclerviewHelper.ItemTouchHelperAdapter
import com.huaban.android.views.recyclerviewHelper.OnStartDragListener
import java.util.Collections

class CollectionBoardSortingAdapter(val onStartDragListener: OnStartDragListener,
                                    val onBoardMoved: OnBoardMovedListener) :
        HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Boolean, HBBoard, Any>(), ItemTouchHelperAdapter {

    override fun onClearView() {
        // This fires once when the dragged row is released, so the listener gets only the final
        // order rather than every step.
        onBoardMoved.onCollectionMoved(items)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swapping the backing list before notifying keeps items in step with what RecyclerView
        // shows.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // Returning true tells the touch helper the move was accepted.
        return true
    }

    override fun onItemDismiss(position: Int) {
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        LayoutInflater.from(parent?.context).inflate(R.layout.item_sortable_collection_board, parent, false).apply {
            SortableCollectionBoardViewHolder(this).apply {
                this.onStartDragListener = this@CollectionBoardSortingAdapter.onStartDragListener
                // This return leaves onCreateItemViewHolder from inside both apply blocks,
                // yielding the configured holder.
                return this
            }
        }
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return super.onCreateHeaderViewHolder(parent, viewType)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindHeaderViewHolder(holder, position)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any other holder type is left unbound.
        when(holder){
            is SortableCollectionBoardViewHolder -> {
                val item: HBBoard = getItem(position)
                holder.loadContent(holder, item)
            }
        }
    }
}
