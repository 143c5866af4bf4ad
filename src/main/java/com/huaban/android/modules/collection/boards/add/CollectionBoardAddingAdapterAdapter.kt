/*
 * Keeps a list of picked board IDs beside the board rows and toggles a row's ID in or out when the
 * row is tapped. Each change is pushed to onSelectedBoardChanged, and the row is redrawn so its
 * check mark matches. Callers either seed the IDs in bulk with setSelectedBoardIdList or let taps
 * edit them.
 */
package com.huaban.android.modules.collection.boards.add

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.views.HeaderRecyclerViewAdapter

class CollectionBoardAddingAdapterAdapter : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Any, HBBoard, Any>() {

    /**
     * Holds IDs in the order they were added. The callback and selectedBoardList both hand out
     * this same list object, so anyone holding it sees later edits.
     */
    internal val selectedBoardIds = ArrayList<Long>()
    var onSelectedBoardChanged: ((ArrayList<Long>) -> Unit)? = null
    val selectedBoardList
        get() = selectedBoardIds
    private fun isBoardSelected(board: HBBoard): Boolean {
        return selectedBoardIds.contains(board.boardId)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CollectionBoardAddingViewHolder) {
            val board = getItem(position)
            val isSelected = isBoardSelected(board)
            // isSelected is captured at bind time, so a click flips the state as it was then.
            // notifyItemChanged rebinds the row with the new state; without it, a second tap would
            // repeat the same add or remove.
            holder.loadContent(board, isSelected) {
                if (isSelected) {
                    selectedBoardIds.remove(it.boardId)
                } else {
                    selectedBoardIds.add(it.boardId)
                }
                this.onSelectedBoardChanged?.invoke(selectedBoardIds)
                notifyItemChanged(position)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.item_collection_board_adding, parent, false)
        return CollectionBoardAddingViewHolder(v)
    }

    /**
     * Replaces the whole selection, reports it once, and redraws every row.
     */
    fun setSelectedBoardIdList(ids: List<Long>) {
        this.selectedBoardIds.clear()
        this.selectedBoardIds.addAll(ids)
        onSelectedBoardChanged?.invoke(this.selectedBoardIds)
        this.notifyDataSetChanged()
    }
}
