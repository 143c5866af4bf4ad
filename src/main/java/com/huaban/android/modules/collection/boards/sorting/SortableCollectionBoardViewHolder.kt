/*
 * Shows one board row in the sorting list and turns a touch on its sort handle into a drag
 * request. loadContent sets the title and installs the handle's touch listener. onTouchStartDrag
 * forwards a press to onStartDragListener, and the drag itself is then started there.
 */
package com.huaban.android.modules.collection.boards.sorting

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.views.recyclerviewHelper.OnStartDragListener

class SortableCollectionBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    /**
     * When this is null, touches on the handle do nothing.
     */
    var onStartDragListener:OnStartDragListener? = null

    private fun onTouchStartDrag(viewHolder: SortableCollectionBoardViewHolder, view: View, event: MotionEvent):Boolean {
        // Only the initial press counts, so one touch starts at most one drag.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            onStartDragListener?.onStartDrag(viewHolder)
        }
        // Returning false leaves the touch unconsumed, so the view keeps its normal touch
        // handling.
        return false
    }
    fun loadContent(viewHolder: SortableCollectionBoardViewHolder, board: HBBoard) {
        itemView.findViewById<TextView>(R.id.mSortableCollectionBoardTitle).text = board.title

        // Each bind replaces the previous listener, so a recycled holder never keeps more than
        // one.
        itemView.findViewById<ImageView>(R.id.mSortableCollectionBoardSort).setOnTouchListener { view, motionEvent -> onTouchStartDrag(viewHolder, view, motionEvent) }
    }
}
