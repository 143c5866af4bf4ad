/*
 * Binds one row of the target-collection list. Each row shows the collection title and forwards a
 * tap on the whole row to the listener, passing the collection bound to that row.
 */
package com.huaban.android.modules.collection.manage

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBCollection

class SortableCollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private fun dispatchCollectionClick(onCollectionClickedListener: OnCollectionClickedListener,
                                        collection: HBCollection,
                                        view: View) {
        onCollectionClickedListener.onCollectionClicked(collection)
    }

    fun loadContent(collection: HBCollection, onCollectionClickedListener: OnCollectionClickedListener) {
        itemView.findViewById<TextView>(R.id.mSimpleCollectionTitle).text = collection.title
        // The click listener is replaced on each bind, so a recycled row reports the collection it
        // was bound to most recently.
        itemView.setOnClickListener { view -> dispatchCollectionClick(onCollectionClickedListener, collection, view) }
    }
}
