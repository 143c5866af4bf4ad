/*
 * Lists the users that one user follows, with the user ID read lazily from the arguments that
 * start sets. The base list calls fetchUsers for each page, using the cursor from
 * getOffsetOrPageNo, which is the seq of the last loaded user. Results reach the base class only
 * while the fragment is added. When the signed-in user views their own list, generateAdapter
 * builds a UserAdapter with isFromCurrentUserLikeList set. The toolbar is added in onViewCreated,
 * so it is in place as soon as the view exists.
 */
package com.huaban.android.modules.users.followed

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.FriendshipAPI
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.modules.base.users.BaseUserListFragment
import com.huaban.android.modules.base.users.UserAdapter
import me.yokeyword.fragmentation.SupportFragment

class FollowedUsersFragment : BaseUserListFragment() {

    //----------------------------------------------------------------------------------------------
    // Static Methods
    //----------------------------------------------------------------------------------------------
    companion object {

        private const val KEY_USER_ID = "key_user_id"

        private fun createFragment(userId: Long): FollowedUsersFragment {
            val fragment = FollowedUsersFragment()
            val bundle = Bundle()
            // The ID stored here is what the own-list check in generateAdapter compares against.
            bundle.putLong(KEY_USER_ID, userId)
            fragment.arguments = bundle
            return fragment
        }

        fun start(userId: Long, fragment: SupportFragment) {
            fragment.start(createFragment(userId))
        }
    }

    //----------------------------------------------------------------------------------------------
    // Properties
    //----------------------------------------------------------------------------------------------
    private val mAPI = HBServiceGenerator.createService(FriendshipAPI::class.java)

    val mUserId by lazy {
        // requireArguments throws without a Bundle, and a missing key reads as 0.
        requireArguments().getLong(KEY_USER_ID)
    }

    //----------------------------------------------------------------------------------------------
    // Override Methods
    //----------------------------------------------------------------------------------------------

    override fun fetchUsers(
        offsetOrPageNo: Long?,
        limit: Int,
        refresh: Boolean,
        resultCallback: (Boolean, Throwable?, List<HBUser>?) -> Unit
    ) {
        // The limit comes before the cursor. A null cursor is passed through as is.
        mAPI.fetchFollowingsList(mUserId, limit, offsetOrPageNo)
            .enqueueWithBlock { throwable, response ->
                if (!isAdded) {
                    return@enqueueWithBlock
                }
                // The user list is null when the response or its body is null.
                resultCallback(refresh, throwable, response?.body()?.users)
            }
    }

    override fun generateAdapter(): RecyclerView.Adapter<*> {
        // Because && short-circuits, currentUser() is called only when someone is signed in. The
        // match compares numeric IDs.
        return if (HBAuthManager.sharedManager().isAuthrized && HBAuthManager.sharedManager().currentUser().userId == mUserId) {
            UserAdapter(this, isFromCurrentUserLikeList = true)
        } else {
            super.generateAdapter()
        }
    }

    override fun getOffsetOrPageNo(resultList: ArrayList<HBUser>): Long {
        // last() throws on an empty mResultList, so a next cursor exists only after at least one
        // user has been loaded.
        return mResultList.last().seq
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // this.view is the same view passed in as view. The toolbar with the user title is
        // inserted into its root LinearLayout.
        this.view!!.findViewById<LinearLayout>(R.id.mGridFragmentRootView)
            .insertToolbar(_mActivity, getString(R.string.common_user))
    }

}
