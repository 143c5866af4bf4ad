/*
 * Lists the users promoted in one category, fetched page by page through UserApi. Each response's
 * promoted-user records are added to mPUserList, and their users go to the base class's result
 * callback. The updatedAt of the last stored record is the cursor for the next page, so fetchUsers
 * must have stored at least one record before getOffsetOrPageNo is called.
 */
package com.huaban.android.modules.category.detail

import android.os.Bundle
import com.huaban.android.common.Models.HBPromoteUser
import com.huaban.android.common.Models.HBPromoteUserResult
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserApi
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.base.users.BaseUserListFragment
import retrofit2.Response
import java.util.ArrayList

class CategoryUsersFragment : BaseUserListFragment() {

    private val CATEGORY_USERS_PAGE_LIMIT = 12
    val mUser: UserApi by lazy { HBServiceGenerator.createService(UserApi::class.java) }

    val mCategoryId: String by lazy {
        requireArguments().getString(CategoryBoardsFragment.KEY_CATEGORY_ID, "")
    }

    /**
     * Grows across pages and is never cleared here, so it holds every record fetched so far.
     */
    private val mPUserList = arrayListOf<HBPromoteUser>()

    override fun fetchUsers(offsetOrPageNo: Long?, limit: Int, refresh: Boolean, resultCallback: (refresh: Boolean, throwable: Throwable?, list: List<HBUser>?) -> Unit) {
        // When the response arrives after the fragment is no longer added, the block returns early
        // and resultCallback is not called.
        mUser.fetchUserInCategory(mCategoryId, offsetOrPageNo, limit).enqueueWithBlock { call, result: Response<HBPromoteUserResult>? ->
            if (!isAdded) return@enqueueWithBlock
            val list = arrayListOf<HBUser>()
            // A null response, a missing body or an empty pusers list gives an empty user list and
            // adds nothing to mPUserList.
            val puserList = result?.body()?.pusers?.takeIf { it.isNotEmpty() }

            puserList?.also {
                mPUserList.addAll(it)
                it.forEach {
                    list.add(it.user)
                }
            }
            // The block's first argument is passed on as the throwable.
            resultCallback.invoke(refresh, call, list)
        }
    }

    override val limit: Int
        get() = CATEGORY_USERS_PAGE_LIMIT


    /**
     * Takes the last record over all pages. For example, after pages of 12 and 5 records it is the
     * 17th. Throws if no record has been stored.
     */
    override fun getOffsetOrPageNo(resultList: ArrayList<HBUser>): Long = mPUserList.last().updatedAt

    companion object {
        val KEY_CATEGORY_ID = "key_category_id"
        fun newInstance(categoryId: String): CategoryUsersFragment {
            val fragment = CategoryUsersFragment()
            val bundle = Bundle()
            bundle.putString(KEY_CATEGORY_ID, categoryId)
            fragment.arguments = bundle

            return fragment
        }
    }
}
