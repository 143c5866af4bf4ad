/*
 * Binds one sortable collection row by setting its title and making its drag handle start a drag
 * through onStartDragListener as soon as a finger touches the handle.
 */
package com.huaban.android.modules.collection.sorting

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.views.recyclerviewHelper.OnStartDragListener

class SortableCollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * While this is null, touches on the handle start no drag.
     */
    var onStartDragListener: OnStartDragListener? = null

    fun loadContent(viewHolder: SortableCollectionViewHolder, collection: HBCollection) {
        itemView.findViewById<TextView>(R.id.mSortableCollectionTitle).setText(collection.title)

        itemView.findViewById<ImageView>(R.id.mSortableCollectionSort)
            .setOnTouchListener { view, motionEvent ->
                if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                    onStartDragListener?.onStartDrag(viewHolder)
                }
                // Returning false leaves the touch unconsumed, so the handle's own touch handling
                // still receives the event.
                false
            }
    }
}
