/*
 * Fills one board cell with its cover group and title.
 */
package com.huaban.android.modules.base.boards

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.views.BoardCoverLayout

import android.view.View

class CollectionBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun showBoard(board: HBBoard) {
        // A missing cover or name view is skipped through the safe call. Padding boards with an
        // empty title give a blank cell.
        itemView.findViewById<BoardCoverLayout>(R.id.mBoardItemCovers)?.loadGroupCover(board)
        itemView.findViewById<TextView>(R.id.mBoardItemName)?.text = board.title
    }

}
