/*
 * Lists the user's boards filtered by a fuzzy search word, with one extra row at the end that
 * offers to create a board named after that word. getItemCount rebuilds the filtered list from
 * boards each time it is called, and onBindViewHolder indexes into that list. Creating a board
 * calls the API, inserts the result into boards, remembers its id and posts a BoardChangedEvent.
 * loadContent then marks that row as new.
 */
package com.huaban.android.modules.board.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBCreateBoard
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.events.BoardChangedEvent
import com.huaban.android.extensions.enqueueWithBlock

import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus

/**
 * boards is the full source list and also receives newly created boards, while onBoardClicked gets
 * the tapped entry from the filtered list.
 */
class SearchBoardAdapter(val onBoardClicked: (HBBoard) -> Unit, val boards: MutableList<HBBoard>) : RecyclerView.Adapter<SearchBoardAdapter.SearchBoardViewHolder>() {

    var searchWord: String? = null
    /**
     * -1 means no board has been created through this adapter yet, and loadContent compares each
     * row's boardId against it.
     */
    private var addedBoardId: Long = -1L
    /**
     * This is the filtered view of boards, rebuilt inside getItemCount, and it is what non-last
     * positions index into.
     */
    private val mBoardList = ArrayList<HBBoard>()


    private fun onCreateBoardClick(adapter: SearchBoardAdapter, holder: SearchBoardViewHolder, v: View) {
        val boardApi = HBServiceGenerator.createService(BoardApi::class.java)
        val bd = HBCreateBoard(adapter.searchWord)
        // apply returns the board itself, so the null comparison is true only when the response,
        // its body or its board is missing, and then the failure toast shows.
        boardApi.createBoard(bd)
                .enqueueWithBlock { _, response ->
                    if (response?.body()?.board?.apply {
                                // The board goes into the source list, not mBoardList, and it
                                // shows only after the next getItemCount rebuild if it matches
                                // searchWord.
                                adapter.boards.add(0, this)
                                adapter.addedBoardId = this.boardId
                                adapter.notifyItemChanged(0)
                                adapter.notifyItemInserted(0)
                                EventBus.getDefault().post(BoardChangedEvent(this.boardId, false))
                            } == null) {
                        Toast.makeText(holder.itemView.context, R.string.repin_add_failed, Toast.LENGTH_SHORT).show()
                    }
                }
    }

    private fun onBoardItemClick(adapter: SearchBoardAdapter, position: Int, v: View) {
        adapter.onBoardClicked(adapter.mBoardList[position])
    }


    override fun getItemCount(): Int {
        // Each call re-filters, so the list follows searchWord, and with searchWord null the
        // previous list is kept. For "ab", split("") gives "", "a", "b", "", so the pattern
        // matches "a" then "b" with anything between, as in "a cab". An empty word matches every
        // title.
        if (searchWord != null) {
            // Fuzzy match: the search word's characters in order, anything in between
            val regex = searchWord!!
                    .lowercase(Locale.ROOT)
                    .split("")
                    .joinToString(".*") { Regex.escape(it) }
                    .toRegex()
            mBoardList.clear()
            boards.forEach { b ->
                if (regex.containsMatchIn(b.title) or regex.containsMatchIn(com.github.promeg.pinyinhelper.c.toPinyin(b.title, "").lowercase(Locale.ROOT))) {
                    // Only the lowercased searchWord goes into the regex, while this equality test
                    // uses it as typed. Exact hits jump to the front, so among several exact hits
                    // the last one scanned ends up first.
                    if ((searchWord == b.title) or (searchWord == com.github.promeg.pinyinhelper.c.toPinyin(b.title, "").lowercase(Locale.ROOT))) {
                        mBoardList.add(0, b)
                    } else {
                        if (regex.containsMatchIn(b.title) or regex.containsMatchIn(com.github.promeg.pinyinhelper.c.toPinyin(b.title, "").lowercase(Locale.ROOT))) {
                            mBoardList.add(b)
                        }
                    }
                }
            }
        }

        // The extra slot is the create-board row, which is always the last position.
        return mBoardList.size + 1
    }

    override fun onBindViewHolder(holder: SearchBoardViewHolder, position: Int) {
        // The last row has no board, and its button creates a board titled with the current
        // searchWord.
        if (position == itemCount - 1) {
            holder.loadContent(null, position, searchWord, itemCount, addedBoardId)
            holder.itemView.findViewById<TextView>(R.id.tv_add).setOnClickListener { v -> onCreateBoardClick(this, holder, v) }
        } else {
            holder.loadContent(mBoardList[position], position, searchWord, itemCount, addedBoardId)
            holder.itemView.findViewById<LinearLayout>(R.id.ll_content).setOnClickListener({ v ->
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) onBoardItemClick(this, pos, v)
            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchBoardViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_search_board, parent, false)
        val holder = SearchBoardViewHolder(itemView)

        return holder
    }

    class SearchBoardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * One layout serves both kinds of row: the add block and the content block swap visibility
         * by position.
         */
        fun loadContent(board: HBBoard?, position: Int, keyword: String?, itemCount: Int, addId: Long) {
            itemView.findViewById<TextView>(R.id.mSimpleBoardItemTitle).text = board?.title
            itemView.findViewById<TextView>(R.id.mSimpleBoardItemCount).text = board?.pinCount.toString()
            itemView.findViewById<TextView>(R.id.tv_add).text = "创建画板\"${keyword}\""

            if (position == itemCount - 1) {
                itemView.findViewById<LinearLayout>(R.id.ll_add).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            }


            // For the board created here, the pin count is replaced by the new badge.
            if (board != null && addId == board.boardId) {
                itemView.findViewById<TextView>(R.id.mSimpleBoardItemCount).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_new).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.mSimpleBoardItemCount).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_new).visibility = View.GONE
            }

            // With an empty or null keyword the add block stays hidden even on the last row, so no
            // create button is offered.
            if (TextUtils.isEmpty(keyword)) {
                itemView.findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
            }
        }
    }

}
