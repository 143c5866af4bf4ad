/*
 * Supplies user search results to the shared user-list base class. It keeps the keyword from its
 * arguments, asks the user API for one page on each fetch, and reports the users back through the
 * callback. getOffsetOrPageNo turns the count of users already loaded into a page number, and
 * fetchUsers sends the value it receives as that page.
 */
package com.huaban.android.modules.search

import android.os.Bundle

import com.huaban.android.R
import com.huaban.android.common.Models.HBSearchResult
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.UserApi
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.managers.ConfigManager
import com.huaban.android.modules.base.users.BaseUserListFragment

import retrofit2.Response

class SearchUserFragment : BaseUserListFragment() {

    companion object {
        val KEY_KEYWORD = "key_keyword"

        fun newInstance(keyword: String): SearchUserFragment {
            return SearchUserFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_KEYWORD, keyword)
                }
            }
        }
    }

    val mKeyWord by lazy {
        requireArguments().getString(KEY_KEYWORD)
    }

    private val mAPI = HBServiceGenerator.createService(UserApi::class.java)

    override fun fetchUsers(offsetOrPageNo: Long?, limit: Int, refresh: Boolean, resultCallback: (refresh: Boolean, t: Throwable?, resultList: List<HBUser>?) -> Unit) {

        // A null offsetOrPageNo becomes page 0.
        mAPI.searchUser(mKeyWord, offsetOrPageNo?.toInt() ?: 0, limit).enqueueWithBlock { e: Throwable?, response: Response<HBSearchResult>? ->

            if (!isAdded) {
                return@enqueueWithBlock
            }

            // A failed call passes e with null users; a response without a body also gives null
            // users.
            resultCallback(refresh, e, response?.body()?.users)
        }
    }

    override fun getEmptyTipText(): String {
        return getString(R.string.search_empty_tip_users)
    }

    // Next page number derived from how many users are already loaded
    override fun getOffsetOrPageNo(resultList: ArrayList<HBUser>): Long? {

        // When no users are loaded, this returns null, which fetchUsers turns into page 0.
        if (resultList.size == 0) {
            return null
        }

        // Integer division: with a limit of 20, 40 users give 40/20+1 = page 3, and a short list
        // of 45 also gives 3.
        return (resultList.size / ConfigManager.DEFAULT_PAGE_LIMIT + 1).toLong()
    }
}
