/*
 * Fills one board row with its title and a check mark that is shown or hidden by selection. Taps
 * anywhere on the row go to the caller along with the bound board.
 */
package com.huaban.android.modules.collection.boards.add

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard

class CollectionBoardAddingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun loadContent(board: HBBoard, isBoardSelected: Boolean, onItemClicked: (HBBoard) -> Unit) {
        itemView.findViewById<TextView>(R.id.mCollectionBoardAddingTitle).setText(board.title)
        itemView.findViewById<ImageView>(R.id.mCollectionBoardAddingCheckbox).visibility = if (isBoardSelected) View.VISIBLE else View.INVISIBLE
        // The listener is set again on each bind, so a recycled row reports the board it currently
        // shows.
        itemView.setOnClickListener { onItemClicked(board) }
    }
}
