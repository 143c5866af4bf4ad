/*
 * Fills one user row with avatar, follower count and name, and shows exactly one of four
 * follow-state buttons, or none for the signed-in user's own entry. The four buttons are a
 * followed/unfollowed pair in two styles, and fromCurrentUserLikeList picks the style.
 * loadUserContent sets the initial button from user.following; bindEvent then attaches handlers
 * that, on tap, send a follow or unfollow request and swap the visible button. The shared
 * resetButtons lambda hides all four before any one is shown, so only one button is ever visible
 * at a time.
 */
package com.huaban.android.modules.base.users

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.FriendshipAPI
import com.huaban.android.extensions.avatarNormalUrl
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.normalResizeOptions
import com.huaban.android.modules.account.login.LoginActivity
import com.huaban.android.modules.category.detail.CategoryUsersFragment
import com.huaban.android.modules.search.SearchUserFragment
import com.huaban.android.modules.users.followed.FollowedFragment
import com.huaban.android.modules.users.profile.UserViewPagerFragment
import com.huaban.android.vendors.loadUrl
import me.yokeyword.fragmentation.SupportFragment

/**
 * fromCurrentUserLikeList is fixed per holder and chooses the image-only button variants over the
 * layout variants.
 */
class UserViewHolder(itemView: View, val fromCurrentUserLikeList: Boolean) :
    RecyclerView.ViewHolder(itemView) {

    // Hides all four follow/unfollow buttons
    private val resetButtons: () -> Unit = {
        (itemView.findViewById(R.id.mUserItemUnFollowedLiked) as ImageView).visibility =
            View.GONE
        (itemView.findViewById(R.id.mUserItemUnFollowedNormal) as LinearLayout).visibility =
            View.GONE
        (itemView.findViewById(R.id.mUserItemFollowedLiked) as ImageView).visibility =
            View.GONE
        (itemView.findViewById(R.id.mUserItemFollowedNormal) as LinearLayout).visibility =
            View.GONE
    }

    fun bindEvent(fragment: SupportFragment, user: HBUser) {
        (itemView.findViewById(R.id.mUserItemAvatar) as SimpleDraweeView).setOnClickListener {
            // Row taps in these three list fragments open the profile through their parent
            // fragment; anywhere else the given fragment itself is used.
            var targetFragment: SupportFragment = fragment

            when (fragment) {
                is FollowedFragment, is CategoryUsersFragment, is SearchUserFragment -> {
                    // The parent is assumed to be a SupportFragment, and the cast throws if it is
                    // not.
                    val parent = fragment.parentFragment as SupportFragment
                    targetFragment = parent
                }
            }
            UserViewPagerFragment.start(user.userId, targetFragment)
        }
        // Follow action: a signed-out user is sent to login and nothing else happens.
        val addFollowBlock: () -> Unit = addFollowBlock@{
            if (!HBAuthManager.sharedManager().isAuthrized()) {
                LoginActivity.start(fragment.context)
                return@addFollowBlock
            }
            val call = HBServiceGenerator.createService(FriendshipAPI::class.java)
                .createFriendShipWithUserId(user.userId)
            // Only a callback with no error sets user.following, so a later rebind shows the
            // server-confirmed state.
            call.enqueueWithBlock { e, r ->
                if (e == null) {
                    user.following = true
                }
            }
            // The button swap runs right after the request is enqueued, not in its callback, so it
            // happens whatever the request's outcome. Example: in a like list, tapping the
            // unfollowed image shows mUserItemFollowedLiked immediately.
            resetButtons()
            if (fromCurrentUserLikeList) {
                (itemView.findViewById(R.id.mUserItemFollowedLiked) as ImageView).visibility =
                    View.VISIBLE

            } else {
                (itemView.findViewById(R.id.mUserItemFollowedNormal) as LinearLayout).visibility =
                    View.VISIBLE
            }
        }
        // Mirror of addFollowBlock: destroys the friendship and switches to the unfollowed button
        // of the same style.
        val removeFollowBlock: () -> Unit = removeFollowBlock@{
            if (!HBAuthManager.sharedManager().isAuthrized()) {
                LoginActivity.start(fragment.context)
                return@removeFollowBlock
            }
            val call = HBServiceGenerator.createService(FriendshipAPI::class.java)
                .destroyFriendshipWithUserId(user.userId)
            call.enqueueWithBlock { e, r ->
                if (e == null) {
                    user.following = false
                }
            }
            resetButtons()
            if (fromCurrentUserLikeList) {
                (itemView.findViewById(R.id.mUserItemUnFollowedLiked) as ImageView).visibility =
                    View.VISIBLE
            } else {
                (itemView.findViewById(R.id.mUserItemUnFollowedNormal) as LinearLayout).visibility =
                    View.VISIBLE
            }
        }
        (itemView.findViewById(R.id.mUserItemUnFollowedLiked) as ImageView).setOnClickListener {
            // Both styles of unfollowed button start a follow, and both followed buttons remove
            // it, so which one is visible decides the action.
            addFollowBlock()
        }
        (itemView.findViewById(R.id.mUserItemUnFollowedNormal) as LinearLayout).setOnClickListener {
            addFollowBlock()
        }
        (itemView.findViewById(R.id.mUserItemFollowedLiked) as ImageView).setOnClickListener {
            removeFollowBlock()
        }
        (itemView.findViewById(R.id.mUserItemFollowedNormal) as LinearLayout).setOnClickListener {
            removeFollowBlock()
        }
    }

    fun loadUserContent(user: HBUser, context: Context) {
        // Avatar URL and resize options both come from the user's avatar object.
        itemView.findViewById<SimpleDraweeView>(R.id.mUserItemAvatar).loadUrl(
            user.avatar.avatarNormalUrl(), user.avatar.normalResizeOptions()
        )
        itemView.findViewById<TextView>(R.id.mUserItemFollowingCount).text =
            context.getString(R.string.user_followers_count, user.followerCount.toString())
        itemView.findViewById<TextView>(R.id.mUserItemUsername).text = user.username

        // Rows are recycled, so buttons left visible by a previously bound user must be hidden
        // first; the own-entry return below then leaves all four hidden.
        resetButtons()

        // No follow buttons for the signed-in user's own entry
        if (HBAuthManager.sharedManager().isAuthrized() &&
            user.userId == HBAuthManager.sharedManager().currentUser().userId
        ) return

        // Example: following is true and fromCurrentUserLikeList is false, so only
        // mUserItemFollowedNormal becomes visible.
        if (user.following) {
            if (fromCurrentUserLikeList) {
                (itemView.findViewById(R.id.mUserItemFollowedLiked) as ImageView).visibility =
                    View.VISIBLE
            } else {
                (itemView.findViewById(R.id.mUserItemFollowedNormal) as LinearLayout).visibility =
                    View.VISIBLE
            }
        } else {
            if (fromCurrentUserLikeList) {
                (itemView.findViewById(R.id.mUserItemUnFollowedLiked) as ImageView).visibility =
                    View.VISIBLE
            } else {
                (itemView.findViewById(R.id.mUserItemUnFollowedNormal) as LinearLayout).visibility =
                    View.VISIBLE
            }
        }
    }
}
