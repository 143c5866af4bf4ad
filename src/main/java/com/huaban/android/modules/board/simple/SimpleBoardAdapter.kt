/*
 * Shows a flat list of boards and reports a tap on a row by passing that row's HBBoard to the
 * constructor callback. onCreateViewHolder inflates each row, and onBindViewHolder passes the
 * holder both its item and the item before it. The holder uses the position and the previous item
 * to decide whether to show a divider and a section header. The caller fills mBoardList, which
 * getItemCount and binding read directly.
 */
package com.huaban.android.modules.board.simple

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard

class SimpleBoardAdapter(val onBoardClicked : (board : HBBoard) -> Unit) : RecyclerView.Adapter<SimpleBoardAdapter.SimpleBoardViewHolder>() {

    /**
     * Ordered rows to display; each BoardItem carries the board in data plus a group character and
     * a title used for section headers.
     */
    var mBoardList : List<BoardItem<HBBoard>> = emptyList()
    var mKeyIndexMap : HashMap<String, Int> = hashMapOf()


    override fun getItemCount(): Int {
        return mBoardList.size
    }

    override fun onBindViewHolder(holder: SimpleBoardViewHolder, position: Int) {
        // Row 0 has no predecessor, so null is passed; every later row gets the item just before
        // it.
        val previous = if (position == 0) null else mBoardList[position - 1]
        holder.loadContent(mBoardList[position], previous, position)

        holder.itemView.setOnClickListener {
            // The listener keeps the position from this bind and looks the board up in mBoardList
            // when tapped.
            onBoardItemClick(position, it)
        }
    }

    private fun onBoardItemClick(position: Int, view: View) {
        onBoardClicked(mBoardList[position].data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleBoardViewHolder {
        return SimpleBoardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_simple_board, parent, false))
    }

    class SimpleBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun loadContent(board : BoardItem<HBBoard>, previous : BoardItem<HBBoard>?, index : Int) {

            itemView.findViewById<TextView>(R.id.mSimpleBoardItemTitle).text = board.data.title
            itemView.findViewById<TextView>(R.id.mSimpleBoardItemCount).text = board.data.pinCount.toString()

            // The divider shows only on the row at position 5 and is hidden on every other row,
            // because recycled views keep their old visibility.
            if (index == 5) {
                itemView.findViewById<View>(R.id.mSimpleBoardItemDivider).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.mSimpleBoardItemDivider).visibility = View.GONE
            }

            // Row 0 always shows a header with the item's own title, and rows 1 to 4 never show
            // one.
            if (index == 0) {
                itemView.findViewById<TextView>(R.id.mSimpleBoardItemSection).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.mSimpleBoardItemSection).text = board.title
            } else if (index < 5) {
                itemView.findViewById<TextView>(R.id.mSimpleBoardItemSection).visibility = View.GONE
            } else {

                // From position 5 on, previous is always non-null because onBindViewHolder sets it
                // for any position above 0. A header shows when the group changes from the
                // previous row, or at position RECENT_BOARD_COUNT even if the group is the same.
                if (board.group == previous!!.group && index != SimpleBoardListFragment.RECENT_BOARD_COUNT) {
                    itemView.findViewById<TextView>(R.id.mSimpleBoardItemSection).visibility = View.GONE
                } else {
                    var key = board.group
                    // Any group character whose code is above 'Z' (90) is shown as '#'. For
                    // example 'a' (97) or a non-Latin character becomes '#', while 'M' (77) stays
                    // as it is.
                    if (key.toInt() > 'Z'.toInt()) key = '#'
                    itemView.findViewById<TextView>(R.id.mSimpleBoardItemSection).text = key.toString()
                    itemView.findViewById<TextView>(R.id.mSimpleBoardItemSection).visibility = View.VISIBLE
                }

            }

        }

    }
}
