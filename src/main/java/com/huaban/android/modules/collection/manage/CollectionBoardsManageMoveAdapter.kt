/*
 * Fills the move screen's list with collections, one inflated collection row per item. Each row is
 * bound with its collection and the listener given to the constructor.
 */
package com.huaban.android.modules.collection.manage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.views.HeaderRecyclerViewAdapter

class CollectionBoardsManageMoveAdapter(val onCollectionClickedListener: OnCollectionClickedListener) : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Boolean, HBCollection, Any>() {


    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only SortableCollectionViewHolder rows are bound; any other holder is left unchanged.
        if (holder is SortableCollectionViewHolder) {
            holder.loadContent(getItem(position), onCollectionClickedListener)
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_simple_collection, parent, false)
        return SortableCollectionViewHolder(view)
    }
}
