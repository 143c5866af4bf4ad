/*
 * Hosts one user list fragment under a toolbar. The fragment fetches recommended users page by
 * page and hands each answer to the base list's callback.
 */
package com.huaban.android.modules.recommend

import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.huaban.android.base.BaseFragmentActivity
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.FriendshipAPI
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.modules.base.users.BaseUserListFragment

/**
 * Users the server recommends following, for a user who follows no one yet, each with its follow
 * button.
 */
class RecommendActivity : BaseFragmentActivity() {
    override fun initToolbar(mFragmentActivityRoot: LinearLayout) {
        mFragmentActivityRoot.insertToolbar(this, "推荐关注")
    }

    override fun generateFragment(): Fragment = RecommendUsersFragment()

    class RecommendUsersFragment : BaseUserListFragment() {
        override fun fetchUsers(offsetOrPageNo: Long?, limit: Int, isClearPrevious: Boolean,
                                resultCallback: (Boolean, Throwable?, List<HBUser>?) -> Unit) {
            // The callback runs only while the fragment is still added, so a late answer after
            // leaving changes nothing. When the response has no body, the list passed along with
            // the error is null.
            HBServiceGenerator.createService(FriendshipAPI::class.java).fetchRecommendUsers(offsetOrPageNo, limit)
                    .enqueueWithBlock { error, response ->
                        if (isAdded) resultCallback(isClearPrevious, error, response?.body()?.users)
                    }
        }

        // The next page is keyed by the last user's seq. An empty list gives null, which is passed
        // as is to fetchRecommendUsers.
        override fun getOffsetOrPageNo(resultList: ArrayList<HBUser>): Long? = resultList.lastOrNull()?.seq
    }
}
