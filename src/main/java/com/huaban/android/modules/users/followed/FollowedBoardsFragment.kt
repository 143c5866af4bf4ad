/*
 * Lists the boards that one user follows, with that user given by url name rather than numeric ID.
 * BaseBoardListFragment drives loading: it asks getOffsetOrPageNo for the next page number and
 * calls fetchBoards, whose callback hands boards back only while the fragment is attached. Paging
 * here works by page number, computed from how many boards are already loaded. generateAdapter
 * picks a different adapter setup when the signed-in user is looking at their own followed boards.
 * The toolbar is inserted once the lazy view setup runs.
 */
package com.huaban.android.modules.users.followed

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.extensions.BoardSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.managers.ConfigManager
import com.huaban.android.modules.base.boards.BaseBoardListFragment
import com.huaban.android.modules.base.boards.BoardAdapter
import me.yokeyword.fragmentation.SupportFragment

class FollowedBoardsFragment : BaseBoardListFragment() {

    //----------------------------------------------------------------------------------------------
    // Static Methods
    //----------------------------------------------------------------------------------------------
    companion object {

        private const val KEY_USER_URL_NAME = "key_user_urlname"

        private fun createFragment(urlName: String): FollowedBoardsFragment {
            val fragment = FollowedBoardsFragment()
            val bundle = Bundle()
            // The url name is kept in the arguments and read back on first use of mUserUrlName.
            bundle.putString(KEY_USER_URL_NAME, urlName)
            fragment.arguments = bundle
            return fragment
        }

        fun start(urlName: String, fragment: SupportFragment) {
            fragment.start(createFragment(urlName))
        }
    }

    //----------------------------------------------------------------------------------------------
    // Properties
    //----------------------------------------------------------------------------------------------
    private val mAPI = HBServiceGenerator.createService(BoardApi::class.java)

    val mUserUrlName: String by lazy {
        // getString with a default falls back to that default when the key is missing, so the
        // result is never null.
        requireArguments().getString(KEY_USER_URL_NAME, "")
    }

    //----------------------------------------------------------------------------------------------
    // Override property
    //----------------------------------------------------------------------------------------------

    override fun getSourceType(): BoardSource = BoardSource.OUT_USER

    // Next page number, derived from the number of boards already loaded
    override fun getOffsetOrPageNo(): Long? {
            // With no boards loaded, null is returned, and fetchBoards passes it on as a null
            // page.
            if (mResultList.size == 0) {
                return null
            }
            // This uses integer division. With a limit of 20, 40 loaded boards give 40 / 20 + 1 =
            // 3, and 45 boards give 45 / 20 + 1 = 3 as well.
            return (mResultList.size / ConfigManager.DEFAULT_PAGE_LIMIT + 1).toLong()
        }

    //----------------------------------------------------------------------------------------------
    // Override Methods
    //----------------------------------------------------------------------------------------------
    override fun fetchBoards(
        offsetOrPageNo: Long?,
        limit: Int,
        refresh: Boolean,
        resultCallback: (Boolean, Throwable?, List<HBBoard>?) -> Unit
    ) {
        // The page is narrowed to Int, and a null page stays null. Unlike the user APIs, the page
        // comes before the limit.
        mAPI.fetchFollowingBoardsWithPage(mUserUrlName, offsetOrPageNo?.toInt(), limit)
            .enqueueWithBlock { throwable, response ->
                if (!isAdded) {
                    return@enqueueWithBlock
                }
                // The board list is null when the response or its body is null. refresh is echoed
                // back unchanged.
                resultCallback(refresh, throwable, response?.body()?.boards)
            }
    }

    override fun generateAdapter(): RecyclerView.Adapter<*> {
        // The own-list check needs a signed-in user whose urlname equals mUserUrlName.
        // TextUtils.equals also treats two nulls as equal.
        return if (HBAuthManager.sharedManager()
                .isAuthrized && TextUtils.equals(HBAuthManager.sharedManager().currentUser().urlname, mUserUrlName)
        ) {
            // Only this case sets isFromCurrentUserLikeList. Every other viewer gets the base
            // class's adapter.
            BoardAdapter(this, getSourceType(), isFromCurrentUserLikeList = true)
        } else {
            super.generateAdapter()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // view!! throws if no view exists yet. The toolbar gets the board title.
        view!!
            .findViewById<LinearLayout>(R.id.mGridFragmentRootView)
            .insertToolbar(_mActivity, getString(R.string.common_board))
    }

}
