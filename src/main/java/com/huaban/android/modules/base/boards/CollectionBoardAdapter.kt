/*
 * Adapts a list of boards plus an optional footer for the horizontal board strip inside a
 * collection row. The base adapter's create and bind hooks inflate and fill the views. Taps are
 * turned into calls to the two constructor callbacks: a board tap passes that board to
 * onBoardClicked, and a footer tap calls gotoCollection. CollectionViewHolder supplies the items
 * and decides whether a footer is shown.
 */
package com.huaban.android.modules.base.boards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.views.HeaderRecyclerViewAdapter

class CollectionBoardAdapter(val onBoardClicked: (HBBoard) -> Unit, val gotoCollection: () -> Unit) : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Any, HBBoard, Boolean>()  {

    private fun onFooterClick(view: View?) {
        gotoCollection()
    }

    private fun onBoardItemClick(position: Int, view: View?) {
        val item = getItem(position)
        // The cast matches the adapter's HBBoard item type; a non-board item at this position
        // would throw.
        onBoardClicked(item as HBBoard)
    }

    override fun onBindFooterViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        super.onBindFooterViewHolder(holder, position)
        if (holder is CollectionBoardFooterVH) {
            // The listener is set on every footer bind, so a recycled footer holder always points
            // at this adapter's gotoCollection.
            holder.itemView.setOnClickListener { onFooterClick(it) }
        }
    }

    override fun onCreateFooterViewHolder(parent: ViewGroup?, viewType: Int): CollectionBoardFooterVH {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.footer_browser_more_boards_in_collection, parent, false)
        return CollectionBoardFooterVH(view)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        if (holder is CollectionBoardViewHolder) {
            val board = getItem(position) as HBBoard
            holder.showBoard(board)
            // The lambda captures the position from bind time and looks the item up again on
            // click. This is correct as long as the list is not changed without a rebind.
            holder.itemView?.setOnClickListener { onBoardItemClick(position, it) }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): CollectionBoardViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_board_in_collection, parent, false)
        return CollectionBoardViewHolder(view)
    }

}
