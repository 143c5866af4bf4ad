/*
 * Renders one collection row: a clickable title bar, a board count, and a horizontal strip of its
 * boards. loadCollectionContent is the entry point. It builds the navigation lambdas and hands
 * them to bindBoards, which creates a fresh CollectionBoardAdapter on each bind. The strip shows
 * at most 15 boards, adding a footer when boards were cut off. It is padded with blank boards up
 * to 3 so short collections still fill the row.
 */
package com.huaban.android.modules.base.boards

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Models.HBCollection
import com.huaban.android.modules.board.BoardFragment
import com.huaban.android.modules.collection.CollectionFragment
import com.huaban.android.modules.pin.repin.PinRepinedBoardsFragment
import com.huaban.android.modules.search.SearchBoardFragment
import com.huaban.android.modules.users.followed.FollowedBoardsFragment
import com.huaban.android.views.FixedLinearLayoutManager
import com.huaban.android.views.HorizontalItemDecoration
import com.huaban.android.views.NoScrollFixedLinearLayoutManager
import com.malinskiy.superrecyclerview.SuperRecyclerView

import me.yokeyword.fragmentation.SupportFragment

import org.jetbrains.anko.dip

class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val MAX_BOARD_COUNT_TO_SHOW: Int = 15
    val MIN_BOARD_COUNT_TO_SHOW = 3
    /**
     * This single instance is kept per holder so a rebind can remove it before adding it again.
     */
    private val boardDecoration = HorizontalItemDecoration(itemView.context.dip(8), true, itemView.context.dip(8))

    /**
     * Chooses the fragment used to start new screens. SearchBoardFragment uses its grandparent,
     * FollowedBoardsFragment and PinRepinedBoardsFragment use themselves, and any other fragment
     * uses its parent. The cast needs that ancestor to exist and to be a SupportFragment.
     */
    private fun resolveSupportParent(fragment: SupportFragment): SupportFragment {
        return when (fragment) {
            is SearchBoardFragment -> {
                return fragment.parentFragment?.parentFragment as SupportFragment
            }
            is FollowedBoardsFragment, is PinRepinedBoardsFragment -> {
                fragment
            }
            else -> {
                return fragment.parentFragment as SupportFragment
            }
        }
    }

    private fun onTitleBarClick(onGotoCollectionClicked: () -> Unit, view: View?) {
        onGotoCollectionClicked()
    }

    private fun bindBoards(collection: HBCollection, onBoardClicked: (HBBoard) -> Unit, gotoCollection: () -> Unit) {
        val mCollectionItemBoardList = itemView.findViewById<SuperRecyclerView>(R.id.mCollectionItemBoardList)
        val context = mCollectionItemBoardList.context
        if (collection.boards.size == 0) {
            // An empty collection hides the strip entirely rather than showing only padding.
            mCollectionItemBoardList.visibility = View.GONE
        } else {
            mCollectionItemBoardList.visibility = View.VISIBLE
            // With fewer than MIN_BOARD_COUNT_TO_SHOW real boards, a non-scrolling manager is
            // used. Padding still brings the cell count up to 3.
            mCollectionItemBoardList.setLayoutManager(if (collection.boards.size < MIN_BOARD_COUNT_TO_SHOW) {
                NoScrollFixedLinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            } else {
                FixedLinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            })
            // Without this removal, each rebind of a recycled holder would add the same decoration
            // again, stacking the spacing.
            mCollectionItemBoardList.removeItemDecoration(boardDecoration)
            mCollectionItemBoardList.addItemDecoration(boardDecoration)
            val adapter = CollectionBoardAdapter(onBoardClicked, { gotoCollection() })
            val boards = collection.boards
            val boardList = arrayListOf<HBBoard>()
            // For example, 20 boards keep the first 15 and get a footer. Two boards get one blank
            // placeholder appended, giving 3 cells.
            if (boards.size > MAX_BOARD_COUNT_TO_SHOW) {
                boardList.addAll(boards.subList(0, MAX_BOARD_COUNT_TO_SHOW))
            } else {
                boardList.addAll(boards)
                if (boardList.size < MIN_BOARD_COUNT_TO_SHOW) {
                    //未到达最小展示数量时，补位置
                    var i = 0
                    val max = MIN_BOARD_COUNT_TO_SHOW - boardList.size
                    while (i < max) {
                        val board = HBBoard()
                        board.title = ""
                        board.pins = null
                        boardList.add(board)
                        i++
                    }
                }
            }
            adapter.setItems(boardList)
            // The original size is tested here because boardList is already trimmed or padded.
            if (collection.boards.size > MAX_BOARD_COUNT_TO_SHOW) {
                adapter.setFooter(true)
            }
            mCollectionItemBoardList.setAdapter(adapter)
        }
    }

    /**
     * When fragment is null, title and board taps do nothing.
     */
    fun loadCollectionContent(collection: HBCollection, fragment: SupportFragment?) {
        val onGotoCollectionClicked: () -> Unit = {
            fragment?.let {
                CollectionFragment.startFragment(collection, resolveSupportParent(it))
            }
        }
        itemView.findViewById<LinearLayout>(R.id.mCollectionItemTitleBar).setOnClickListener { onTitleBarClick(onGotoCollectionClicked, it) }
        itemView.findViewById<TextView>(R.id.mCollectionItemTitle).text = collection.title
        // The count comes from boardIdList, so it can differ from the number of boards shown in
        // the strip.
        itemView.findViewById<TextView>(R.id.mCollectionItemBoardCount).text = itemView.context.getString(R.string.collections_board_count, collection.boardIdList.size)
        bindBoards(collection, { board: HBBoard ->
            fragment?.let {
                // Only boards with a positive boardId open a BoardFragment.
                if (board.boardId > 0) {
                    BoardFragment.startFragment(board, resolveSupportParent(it))
                }
            }
        }, onGotoCollectionClicked)
    }

}
