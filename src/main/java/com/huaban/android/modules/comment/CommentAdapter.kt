/*
 * Lists comments in a RecyclerView and routes taps on them to callbacks supplied by the host. Each
 * bind fills a row with the author's avatar, username, text and creation time, and then wires its
 * clicks. Taps on the avatar and on the username pass the author to navigateToUserCallback, while
 * tapping the text opens a bottom-sheet menu. The menu differs for comments by the signed-in user
 * and comments by others. Its reply and delete items call replyUserCallback or
 * deleteCommentCallback, and then the sheet is dismissed.
 */
package com.huaban.android.modules.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.flipboard.bottomsheet.BottomSheetLayout
import com.flipboard.bottomsheet.commons.MenuSheetView
import com.huaban.android.R
import com.huaban.android.common.Models.HBComment
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.extensions.avatarSmallUrl
import com.huaban.android.extensions.calTimeIntervalToNow
import com.huaban.android.extensions.smallResizeOptions
import com.huaban.android.vendors.loadUrl

class CommentAdapter(val context: Context, val bottomLayout: BottomSheetLayout,
                     val replyUserCallback: (user: HBUser) -> Unit,
                     val deleteCommentCallback: (comment: HBComment, position: Int) -> Unit,
                     val navigateToUserCallback: (user: HBUser) -> Unit) : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter by itself, so the caller must trigger a
     * refresh for the rows to change.
     */
    var comments: List<HBComment> = ArrayList<HBComment>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false)
        return CommentViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // The adapter position is captured at bind time and is passed through the menu to
        // deleteCommentCallback unchanged.
        holder.loadCommentContent(position, comments[position], context, bottomLayout, replyUserCallback, deleteCommentCallback,
                navigateToUserCallback)
    }

    override fun getItemCount(): Int {
        return comments.size
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every listener is reassigned on each bind. This replaces any listener left over from the
         * comment the recycled holder showed before.
         */
        fun loadCommentContent(position: Int, hbComment: HBComment,
                               context: Context, bottomLayout: BottomSheetLayout,
                               replyUserCallback: (user: HBUser) -> Unit,
                               deleteCommentCallback: (comment: HBComment, position: Int) -> Unit,
                               navigateToUserCallback: (user: HBUser) -> Unit) {
            itemView.findViewById<SimpleDraweeView>(R.id.mCommentAvatar).loadUrl(hbComment.user.avatar.avatarSmallUrl(), hbComment.user.avatar.smallResizeOptions())
            itemView.findViewById<SimpleDraweeView>(R.id.mCommentAvatar).setOnClickListener { navigateToUserFromAvatar(navigateToUserCallback, hbComment) }
            itemView.findViewById<TextView>(R.id.mCommentText).text = hbComment.rawText
            itemView.findViewById<TextView>(R.id.mCommentUsername).text = hbComment.user.username
            itemView.findViewById<TextView>(R.id.mCommentUsername).setOnClickListener { navigateToUserFromName(navigateToUserCallback, hbComment) }
            itemView.findViewById<TextView>(R.id.mCommentTime).text = hbComment.createdAt.calTimeIntervalToNow(context)
            itemView.findViewById<TextView>(R.id.mCommentText).setOnClickListener {
                showCommentMenu(context, hbComment, bottomLayout, replyUserCallback,
                        deleteCommentCallback, position)
            }
        }

        /**
         * The avatar and username handlers behave the same way, each passing the comment's author
         * to navigateToUserCallback.
         */
        private fun navigateToUserFromAvatar(navigateToUserCallback: (user: HBUser) -> Unit, hbComment: HBComment) {
            val user = hbComment.user
            navigateToUserCallback(user)
        }

        private fun navigateToUserFromName(navigateToUserCallback: (user: HBUser) -> Unit, hbComment: HBComment) {
            val user = hbComment.user
            navigateToUserCallback(user)
        }

        private fun showCommentMenu(context: Context, hbComment: HBComment,
                                    bottomLayout: BottomSheetLayout,
                                    replyUserCallback: (user: HBUser) -> Unit,
                                    deleteCommentCallback: (comment: HBComment, position: Int) -> Unit,
                                    position: Int) {
            // The click lambda is created before any menu is inflated. It forwards every item to
            // onCommentMenuItemClick, together with the values captured during this bind.
            val menuSheetView = MenuSheetView(context, MenuSheetView.MenuType.LIST, null) { item ->
                onCommentMenuItemClick(replyUserCallback, hbComment, deleteCommentCallback, position, bottomLayout, item)
            }
            // Comparing the comment's userId with the current user's userId picks between the two
            // menu resources. The actual items come from those resources.
            if (hbComment.userId == HBAuthManager.sharedManager().currentUser().userId) {
                menuSheetView.inflateMenu(R.menu.menu_comment_mine)
            } else {
                menuSheetView.inflateMenu(R.menu.menu_comment_others)
            }
            bottomLayout.showWithSheetView(menuSheetView)
        }

        private fun onCommentMenuItemClick(replyUserCallback: (user: HBUser) -> Unit,
                                           hbComment: HBComment,
                                           deleteCommentCallback: (comment: HBComment, position: Int) -> Unit,
                                           position: Int,
                                           bottomLayout: BottomSheetLayout,
                                           item: MenuItem): Boolean {
            // Ids other than reply and delete invoke no callback, but the sheet is still dismissed
            // and the click is still reported as handled.
            when (item.itemId) {
                R.id.action_reply -> {
                    val user = hbComment.user
                    replyUserCallback(user)
                }
                R.id.action_delete -> {
                    // Example: tapping delete on the row bound at position 3 calls
                    // deleteCommentCallback(comment, 3). This adapter does not remove the comment
                    // from its own list.
                    deleteCommentCallback(hbComment, position)
                }
            }
            bottomLayout.dismissSheet()
            return true
        }
    }
}
