/*
 * Backs a drag-to-reorder list of collections. Each row holder gets the shared drag listener.
 * During a drag, onItemMove swaps the rows and records two things: the id of the collection being
 * dragged and the id of the collection it now sits right after. When the drag ends, onClearView
 * clears that state and reports the pair once to the move listener.
 */
package com.huaban.android.modules.collection.sorting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.views.HeaderRecyclerViewAdapter
import com.huaban.android.views.recyclerviewHelper.ItemTouchHelperAdapter
import com.huaban.android.views.recyclerviewHelper.OnStartDragListener
import java.util.Collections

class CollectionSortingAdapter(
        val onStartDragListener: OnStartDragListener,
        val onCollectionMoved: CollectionMoveListener
) : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Boolean, HBCollection, Any>(), ItemTouchHelperAdapter {

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val holder = super.onCreateHeaderViewHolder(parent, viewType)
        return holder
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {

        val itemView = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_sortable_collection, parent, false)
        val holder = SortableCollectionViewHolder(itemView)
        holder.onStartDragListener = onStartDragListener
        return holder
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindHeaderViewHolder(holder, position)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SortableCollectionViewHolder) {
            holder.loadContent(holder, getItem(position))
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Set only on the first step of a drag, when fromPosition still holds the dragged
        // collection; later steps keep the same id.
        if (previousCollectionId == null) previousCollectionId = items[fromPosition].collectionId

        // This records the id that ends up just before the new position, or null at the top. For
        // example, in [A,B,C], dragging C from 2 to 1 records A, giving [A,C,B]; moving on from 1
        // to 0 records null. Dragging A from 0 to 1 records B, giving [B,A,C].
        nextCollectionId = if (toPosition > fromPosition) items[toPosition].collectionId
                else if (toPosition == 0) null else items[toPosition - 1].collectionId

        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)

        return true
    }

    private var previousCollectionId: Long? = null
    private var nextCollectionId: Long? = null

    override fun onItemDismiss(position: Int) {
    }

    override fun onClearView() {
        val movedId = previousCollectionId
        val nextId = nextCollectionId
        previousCollectionId = null
        nextCollectionId = null
        // When no move happened both are null, so this returns before the non-null assertion below
        // is reached.
        if (movedId == nextId) return

        onCollectionMoved.onCollectionMoved(movedId!!, nextId)
    }
}
