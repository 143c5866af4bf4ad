/*
 * Shows the followers of one user in a list that BaseUserListFragment manages. The base class
 * calls fetchUsers for each page and getOffsetOrPageNo for the cursor of the next one. The user ID
 * travels in the arguments Bundle that createFragment sets and is read lazily on first use, so the
 * fragment must be opened through start. Each request goes through FriendshipAPI, and its result
 * reaches the base class only while the fragment is still added.
 */
package com.huaban.android.modules.users.fans

import android.os.Bundle
import android.widget.LinearLayout
import com.huaban.android.R
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.FriendshipAPI
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.modules.base.users.BaseUserListFragment
import me.yokeyword.fragmentation.SupportFragment

class FansFragment : BaseUserListFragment() {

    //----------------------------------------------------------------------------------------------
    // Static Methods
    //----------------------------------------------------------------------------------------------
    companion object {

        private const val KEY_USER_ID = "key_user_id"

        /**
         * Stores userId under KEY_USER_ID so that mUserId can read it back from the arguments,
         * which the framework keeps when the fragment is recreated.
         */
        private fun createFragment(userId: Long): FansFragment {
            val fragment = FansFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_USER_ID, userId)
            fragment.arguments = bundle
            return fragment
        }

        fun start(userId: Long, fragment: SupportFragment) {
            // Pushes the new fragment onto the stack of the calling SupportFragment.
            fragment.start(createFragment(userId))
        }
    }

    //----------------------------------------------------------------------------------------------
    // Properties
    //----------------------------------------------------------------------------------------------
    val mFriendAPI: FriendshipAPI by lazy {
        HBServiceGenerator.createService(FriendshipAPI::class.java)
    }

    val mUserId by lazy {
        // requireArguments throws if no Bundle was set, and getLong yields 0 when the key is
        // absent.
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
        // The cursor is nullable and goes last, after the limit. It is passed through unchanged.
        mFriendAPI.fetchFollowersList(mUserId, limit, offsetOrPageNo)
            .enqueueWithBlock { throwable, response ->
                if (!isAdded) {
                    return@enqueueWithBlock
                }
                // refresh is echoed back so the caller can tell a reload from an appended page.
                // The user list is null when the response or its body is null.
                resultCallback(refresh, throwable, response?.body()?.users)
            }
    }

    override fun getOffsetOrPageNo(resultList: ArrayList<HBUser>): Long {
        // The seq of the last loaded user becomes the next cursor. last() throws on an empty
        // mResultList, so this expects at least one loaded user.
        return mResultList.last().seq
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // view!! throws if the view has not been created. The toolbar with the followers title is
        // inserted into the root LinearLayout.
        view!!
            .findViewById<LinearLayout>(R.id.mGridFragmentRootView)
            .insertToolbar(_mActivity, getString(R.string.common_fans))
    }

}
