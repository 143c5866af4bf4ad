/*
 * Shows boards as selectable rows and keeps the selected board ids in one list. When a row is
 * bound it gets a tap callback that toggles its id, reports the list through
 * onSelectedBoardChanged and redraws that row. setSelectedBoardIdList replaces the whole selection
 * and redraws every row.
 */
package com.huaban.android.modules.collection.manage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.modules.collection.boards.add.CollectionBoardAddingViewHolder
import com.huaban.android.views.HeaderRecyclerViewAdapter

class CollectionBoardManageAdapterAdapter : HeaderRecyclerViewAdapter<RecyclerView.ViewHolder, Any, HBBoard, Any>() {

    /**
     * The listener and getSelectedBoardList get this same list object, so later toggles change
     * what callers already hold.
     */
    internal val selectedBoardIds: ArrayList<Long> = arrayListOf()
    var onSelectedBoardChanged: ((ArrayList<Long>) -> Unit)? = null

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CollectionBoardAddingViewHolder) {
            val item = getItem(position)
            // This flag is fixed when the row is bound, and the tap callback uses it to decide
            // whether to add or remove.
            val isSelected = isBoardSelected(item)
            holder.loadContent(item, isSelected) {
                if (isSelected) {
                    selectedBoardIds.remove(it.boardId)
                } else {
                    selectedBoardIds.add(it.boardId)
                }
                onSelectedBoardChanged?.invoke(selectedBoardIds)
                // Rebinding refreshes the captured flag; without it, a second tap would add the id
                // again.
                notifyItemChanged(position)
            }
        }
    }

    override fun onCreateItemViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_collection_board_adding, parent, false)
        return CollectionBoardAddingViewHolder(view)
    }

    private fun isBoardSelected(board: HBBoard): Boolean {
        return selectedBoardIds.contains(board.boardId)
    }

    fun setSelectedBoardIdList(ids: List<Long>) {
        selectedBoardIds.clear()
        selectedBoardIds.addAll(ids)
        onSelectedBoardChanged?.invoke(selectedBoardIds)
        notifyDataSetChanged()
    }

    fun getSelectedBoardList(): ArrayList<Long> {
        return selectedBoardIds
    }

}
