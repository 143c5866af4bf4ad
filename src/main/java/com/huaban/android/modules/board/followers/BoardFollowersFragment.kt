/*
 * Lists the followers of one board, whose id arrives in the fragment arguments under KEY_BOARD_ID.
 * fetchUsers calls BoardApi.fetchFollowers with that id and hands the followers to the base class
 * callback. Paging continues from the seq of the last loaded user.
 */
package com.huaban.android.modules.board.followers

import android.os.Bundle
import android.widget.LinearLayout
import com.huaban.android.R
import com.huaban.android.common.Models.HBUser
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.modules.base.users.BaseUserListFragment
import me.yokeyword.fragmentation.SupportFragment

class BoardFollowersFragment : BaseUserListFragment() {
    companion object {
        val KEY_BOARD_ID = "key_board_id"

        private fun newInstance(boardId: Long) = BoardFollowersFragment().apply {
            arguments = Bundle().apply {
                putLong(KEY_BOARD_ID, boardId)
            }
        }

        fun start(boardId: Long, fragment: SupportFragment) {
            // newInstance is private, so callers go through start, which sets the board id
            // argument.
            fragment.start(newInstance(boardId))
        }
    }

    val mBoardAPI by lazy {
        HBServiceGenerator.createService<BoardApi>(BoardApi::class.java)
    }

    val mBoardId by lazy {
        requireArguments().getLong(KEY_BOARD_ID)
    }

    override fun onLazyInitView(instanceState: Bundle?) {
        super.onLazyInitView(instanceState)
        initToolbar()
    }

    private fun initToolbar() {
        view!!.findViewById<LinearLayout>(R.id.mGridFragmentRootView).insertToolbar(_mActivity, getString(com.huaban.android.R.string.common_follower))
    }

    override fun fetchUsers(offsetOrPageNo: Long?, limit: Int, isClearPrevious: Boolean, resultCallback: (Boolean, Throwable?, List<HBUser>?) -> Unit) {
        mBoardAPI.fetchFollowers(mBoardId, offsetOrPageNo, limit).enqueueWithBlock { throwable, result ->
            if (isAdded) {
                // isClearPrevious is passed through so the base callback knows whether to replace
                // or append; results arriving after the fragment is detached are dropped.
                resultCallback(isClearPrevious, throwable, result?.body()?.followers)
            }
        }
    }

    /**
     * last() throws on an empty list, so this relies on at least one user being loaded before
     * load-more asks for a key.
     */
    override fun getOffsetOrPageNo(resultList: ArrayList<HBUser>) = mResultList.last().seq
}
