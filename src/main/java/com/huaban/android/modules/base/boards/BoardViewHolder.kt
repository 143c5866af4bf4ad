/*
 * Binds one board row, with loadBoardContent and bindEvent called in that order for each board.
 * loadBoardContent fills in the cover, owner name, title and pin count, and decides which action
 * control is visible. bindEvent attaches listeners to open the board, follow or unfollow it, and
 * edit it. Both methods must get the same isHorizontal, because it picks between the single cover
 * view and BoardCoverLayout. fromCurrentUserLikeList picks between the ImageView and LinearLayout
 * variants of the follow controls. hideActionButtons resets all four follow controls before one of
 * them is shown again.
 */
package com.huaban.android.modules.base.boards

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.extensions.BoardSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.getCoverFile
import com.huaban.android.extensions.isFollowByCurrentUser
import com.huaban.android.extensions.normalResizeOptions
import com.huaban.android.extensions.setIsFollowingByCurrentUser
import com.huaban.android.extensions.squareNormalUrl
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.modules.board.BoardFragment
import com.huaban.android.modules.board.create.BoardEditingActivity
import com.huaban.android.modules.pin.repin.PinRepinedBoardsFragment
import com.huaban.android.modules.search.SearchBoardFragment
import com.huaban.android.modules.users.followed.FollowedBoardsFragment
import com.huaban.android.vendors.loadPlaceHolderImage
import com.huaban.android.vendors.loadUrl
import com.huaban.android.views.BoardCoverLayout

import me.yokeyword.fragmentation.SupportFragment

/**
 * When fromCurrentUserLikeList is true, rows use the ImageView follow controls; otherwise they use
 * the LinearLayout ones.
 */
class BoardViewHolder(itemView: View, val fromCurrentUserLikeList: Boolean) : RecyclerView.ViewHolder(itemView) {

    /**
     * Picks the fragment that will host the board screen. A SearchBoardFragment resolves to its
     * grandparent, while FollowedBoardsFragment and PinRepinedBoardsFragment resolve to
     * themselves. Any other fragment resolves to its direct parent, and each result is cast to
     * SupportFragment.
     */
    private fun resolveHostFragment(fragment: SupportFragment): SupportFragment {
        return if (fragment is SearchBoardFragment) {
            fragment.parentFragment?.parentFragment as SupportFragment
        } else if(fragment is FollowedBoardsFragment || fragment is PinRepinedBoardsFragment) {
            fragment
        } else {
            fragment.parentFragment as SupportFragment
        }
    }

    /**
     * Opens the board from the grouped cover used by vertical rows; the clicked view is ignored.
     */
    private fun openBoardCovers(hbBoard: HBBoard, holder: BoardViewHolder, fragment: SupportFragment, v: View) {
        BoardFragment.startFragment(hbBoard,holder.resolveHostFragment(fragment))
    }

    /**
     * Opens the board from the single cover used by horizontal rows; the clicked view is ignored.
     */
    private fun openBoardCover(hbBoard: HBBoard, holder: BoardViewHolder, fragment: SupportFragment, v: View) {
        BoardFragment.startFragment(hbBoard,holder.resolveHostFragment(fragment))
    }

    /**
     * Hides all four follow controls so that the caller can then show exactly one. The edit label
     * is not touched here; loadBoardContent sets it separately.
     */
    private val hideActionButtons: () -> Unit = {
        itemView.findViewById<ImageView>(R.id.mBoardItemUnFollowedLiked).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.mBoardItemUnFollowedNormal).visibility = View.GONE
        itemView.findViewById<ImageView>(R.id.mBoardItemFollowedLiked).visibility = View.GONE
        itemView.findViewById<LinearLayout>(R.id.mBoardItemFollowedNormal).visibility = View.GONE
    }

    /**
     * Each of these four wrappers only runs the block it is given and ignores the clicked view.
     */
    private fun invokeFollowFromLiked(followBlock: () -> Unit, v: View) {
        followBlock()
    }
    private fun invokeFollowFromNormal(followBlock: () -> Unit, v: View) {
        followBlock()
    }
    private fun invokeUnfollowFromLiked(unFollowBlock: () -> Unit, v: View) {
        unFollowBlock()
    }
    private fun invokeUnfollowFromNormal(unFollowBlock: () -> Unit, v: View) {
        unFollowBlock()
    }

    /**
     * The editor opens only when the board's userId equals the current user's and the fragment is
     * still added, so that its activity can be used. In every other case the tap does nothing.
     */
    private fun startEditingIfOwner(hbBoard: HBBoard, fragment: SupportFragment?, v: View) {
        if (hbBoard.userId == HBAuthManager.sharedManager().currentUser().userId) {
            if (fragment != null && fragment.isAdded) {
                BoardEditingActivity.startEditing(hbBoard, fragment.activity)
            }
        }
    }

    /**
     * Listeners are set again on every bind, replacing those left by the board this holder showed
     * before. With a null fragment, no cover listener is set, and login cannot be opened from the
     * follow taps.
     */
    fun bindEvent(fragment: SupportFragment?,
                  hbBoard: HBBoard,
                  isHorizontal: Boolean) {
        // Tapping the cover opens the board
        if (fragment != null) {
            if (isHorizontal) {
                itemView.findViewById<SimpleDraweeView>(R.id.mBoardItemCover).setOnClickListener { v -> openBoardCover(hbBoard, this@BoardViewHolder, fragment, v) }
            } else {
                itemView.findViewById<BoardCoverLayout>(R.id.mBoardItemCovers).setOnClickListener { v -> openBoardCovers(hbBoard, this@BoardViewHolder, fragment, v) }
            }
        }
        // Board Action
        // Follow Board
        val followBlock: () -> Unit = followBlock@{
            // A tap while signed out opens login when a fragment exists, then returns without
            // changing any control.
            if (!HBAuthManager.sharedManager().isAuthrized) {
                if (fragment != null) {
                    LoginActivity.start(fragment.context)
                }
                return@followBlock
            }
            val boardApi = HBServiceGenerator.createService(BoardApi::class.java)
            // The board is marked as followed only when the request reports no error. The controls
            // below switch right away, without waiting for the reply.
            boardApi.followBoard(hbBoard.boardId).enqueueWithBlock { error, t ->
                if (null == error) {
                    hbBoard.setIsFollowingByCurrentUser(true)
                }
            }
            // Swaps the row to its followed state. For example, a like-list row ends with only
            // mBoardItemFollowedLiked visible.
            hideActionButtons()
            if (fromCurrentUserLikeList) {
                itemView.findViewById<ImageView>(R.id.mBoardItemFollowedLiked).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.mBoardItemFollowedNormal).visibility = View.VISIBLE
            }
        }
        // Un Follow Board
        val unFollowBlock: () -> Unit = unFollowBlock@{
            if (!HBAuthManager.sharedManager().isAuthrized) {
                if (fragment != null) {
                    LoginActivity.start(fragment.context)
                }
                return@unFollowBlock
            }
            val boardApi = HBServiceGenerator.createService(BoardApi::class.java)
            // The unfollow request is sent only if the board is currently marked as followed. The
            // controls switch to the unfollowed state either way.
            if (hbBoard.isFollowByCurrentUser()) {
                boardApi.unfollowBoard(hbBoard.boardId).enqueueWithBlock { error, t ->
                    if (null == error) {
                        hbBoard.setIsFollowingByCurrentUser(false)
                    }
                }
            }
            hideActionButtons()
            if (fromCurrentUserLikeList) {
                itemView.findViewById<ImageView>(R.id.mBoardItemUnFollowedLiked).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.mBoardItemUnFollowedNormal).visibility = View.VISIBLE
            }
        }

        // Unfollowed controls run follow and followed controls run unfollow, so each tap flips the
        // row to the opposite control of the same style.
        itemView.findViewById<ImageView>(R.id.mBoardItemUnFollowedLiked).setOnClickListener { view: View -> invokeFollowFromLiked(followBlock, view) }
        itemView.findViewById<LinearLayout>(R.id.mBoardItemUnFollowedNormal).setOnClickListener { view: View -> invokeFollowFromNormal(followBlock, view)  }
        itemView.findViewById<ImageView>(R.id.mBoardItemFollowedLiked).setOnClickListener { view: View -> invokeUnfollowFromLiked(unFollowBlock, view) }
        itemView.findViewById<LinearLayout>(R.id.mBoardItemFollowedNormal).setOnClickListener { view: View -> invokeUnfollowFromNormal(unFollowBlock, view) }
        itemView.findViewById<TextView>(R.id.mBoardItemEdit).setOnClickListener { view -> startEditingIfOwner(hbBoard, fragment, view) }
    }

    fun loadBoardContent(board: HBBoard,
                         source: BoardSource,
                         isHorizontal: Boolean) {
        // Horizontal rows show the square cover from getCoverFile, or a placeholder when it is
        // null. Vertical rows pass the whole board to BoardCoverLayout.
        if (isHorizontal) {
            val boardCover = board.getCoverFile()
            if (boardCover != null) {
                itemView.findViewById<SimpleDraweeView>(R.id.mBoardItemCover).loadUrl(boardCover.squareNormalUrl(), boardCover.normalResizeOptions())
            } else {
                itemView.findViewById<SimpleDraweeView>(R.id.mBoardItemCover).loadPlaceHolderImage()
            }
        } else {
            itemView.findViewById<BoardCoverLayout>(R.id.mBoardItemCovers).loadGroupCover(board)
        }

        // The owner's username is shown only when the source is OUT_USER; for any other source it
        // is hidden.
        if (source == BoardSource.OUT_USER) {
            itemView.findViewById<TextView>(R.id.mBoardItemUsername).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.mBoardItemUsername).text = board.user.username
        } else {
            itemView.findViewById<TextView>(R.id.mBoardItemUsername).visibility = View.GONE
        }

        itemView.findViewById<TextView>(R.id.mBoardItemName).text = board.title

        itemView.findViewById<TextView>(R.id.mBoardItemCount).text = board.pinCount.toString()

        // Resets the follow controls first, because a recycled holder may still show a control
        // left by the previous board.
        hideActionButtons()
        // The current user's own board never shows follow controls. The edit label is shown unless
        // the title equals this exact literal, in which case it stays hidden.
        if (HBAuthManager.sharedManager().isAuthrized && board.userId == HBAuthManager.sharedManager().currentUser().userId) {    // Board Own By Current User
            if (board.title == "待归类采集"){
                itemView.findViewById<TextView>(R.id.mBoardItemEdit).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.mBoardItemFollowedLiked).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.mBoardItemFollowedNormal).visibility = View.GONE
            }else{
                itemView.findViewById<ImageView>(R.id.mBoardItemFollowedLiked).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.mBoardItemFollowedNormal).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.mBoardItemEdit).visibility = View.VISIBLE
            }

        } else {
            // Applies to other users' boards and to every board when signed out: edit is hidden
            // and exactly one follow control shows. For example, a board that is not followed, in
            // a normal list, shows mBoardItemUnFollowedNormal.
            itemView.findViewById<TextView>(R.id.mBoardItemEdit).visibility = View.GONE
            if (board.isFollowByCurrentUser()) {
                if (fromCurrentUserLikeList) {
                    itemView.findViewById<ImageView>(R.id.mBoardItemFollowedLiked).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.mBoardItemFollowedNormal).visibility = View.VISIBLE
                }
            } else {
                if (fromCurrentUserLikeList) {
                    itemView.findViewById<ImageView>(R.id.mBoardItemUnFollowedLiked).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<LinearLayout>(R.id.mBoardItemUnFollowedNormal).visibility = View.VISIBLE
                }
            }
        }
    }

}
