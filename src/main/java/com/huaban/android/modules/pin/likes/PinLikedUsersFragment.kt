/*
 * Lists the users who liked one pin, on top of BaseUserListFragment. start packs the pin id into
 * the fragment arguments and pushes the new fragment, and mPinId reads the id back on first use.
 * For each page, the base list calls fetchUsers. It queries UserApi.fetchUsersWhoLikedPin with the
 * offset from getOffsetOrPageNo and passes the users, or the error, back through resultCallback.
 * onLazyInitView then adds a titled toolbar above the grid.
 */
package com.huaban.android.modules.pin.likes

import android.os.Bundle
import android.widget.LinearLayout
import com.huaban.android.R
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserApi
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.pageOffset
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.modules.base.users.BaseUserListFragment
import me.yokeyword.fragmentation.SupportFragment
import java.util.ArrayList

class PinLikedUsersFragment : BaseUserListFragment() {

    companion object {
        private const val KEY_PIN_ID = "key_pin_id"

        /**
         * The pin id travels in the arguments bundle, which Android restores when it recreates the
         * fragment; a missing key would read back as 0.
         */
        private fun createFragment(pinId: Long):PinLikedUsersFragment {
            val f = PinLikedUsersFragment()
            val argument = Bundle()
            argument.putLong(KEY_PIN_ID, pinId)
            f.arguments = argument
            return f
        }

        fun start(pinId :Long, fragment: SupportFragment) {
            fragment.start(createFragment(pinId))
        }
    }

    val mUserAPI: UserApi by lazy { HBServiceGenerator.createService(UserApi::class.java) }

    val mPinId: Long by lazy {
        requireArguments().getLong(KEY_PIN_ID)
    }

    override fun fetchUsers(
        offsetOrPageNo: Long?,
        limit: Int,
        isRefresh: Boolean,
        resultCallback: (Boolean, Throwable?, List<HBUser>?) -> Unit
    ) {
        mUserAPI.fetchUsersWhoLikedPin(mPinId, offsetOrPageNo, limit).enqueueWithBlock { t, response ->
            if (!isAdded) return@enqueueWithBlock
            resultCallback(isRefresh, t, response?.body()?.users)
        }
    }

    /**
     * The next page starts from the pageOffset of the last user loaded so far, read from
     * mResultList rather than from the passed list.
     */
    override fun getOffsetOrPageNo(resultList: ArrayList<HBUser>): Long = mResultList.last().pageOffset

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Runs after the base setup so the root layout already exists; the toolbar is titled with
        // the user_likes string.
        requireView().findViewById<LinearLayout>(R.id.mGridFragmentRootView).insertToolbar(_mActivity, getString(R.string.user_likes))
    }
}
