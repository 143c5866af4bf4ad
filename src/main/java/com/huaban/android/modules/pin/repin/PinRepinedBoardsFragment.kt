/*
 * Shows the boards that one pin has been repinned into, on top of BaseBoardListFragment. start
 * stores the pin id in the fragment arguments and pushes the new fragment, and mPinId reads it
 * back on first use. For each page, the base list calls fetchBoards. It asks
 * BoardApi.fetchRepinnedBoardsWithPinId for boards after the cursor from getOffsetOrPageNo and
 * returns the boards or the error through resultCallback.
 */
package com.huaban.android.modules.pin.repin

import android.os.Bundle
import android.widget.LinearLayout
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.extensions.BoardSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.extensions.insertToolbar
import com.huaban.android.modules.base.boards.BaseBoardListFragment
import me.yokeyword.fragmentation.SupportFragment

/**
 * 展示重新整理某个 pin 的画⽚集(add to repin)
 */
class PinRepinedBoardsFragment : BaseBoardListFragment() {

    companion object {
        private const val KEY_PIN_ID = "key_pin_id"

        /**
         * Keeping the id in the arguments bundle lets Android restore it when the fragment is
         * recreated.
         */
        private fun createFragment(pinId: Long):PinRepinedBoardsFragment {
            val f = PinRepinedBoardsFragment()
            val argument = Bundle()
            argument.putLong(KEY_PIN_ID, pinId)
            f.arguments = argument
            return f
        }

        fun start(pinId :Long, fragment: SupportFragment) {
            fragment.start(createFragment(pinId))
        }
    }

    val mBoardAPI: BoardApi by lazy { HBServiceGenerator.createService(BoardApi::class.java) }

    val mPinId: Long by lazy {
        requireArguments().getLong(KEY_PIN_ID)
    }

    override fun fetchBoards(
        offsetOrPageNo: Long?,
        limit: Int,
        isRefresh: Boolean,
        resultCallback: (Boolean, Throwable?, List<HBBoard>?) -> Unit
    ) {
        mBoardAPI.fetchRepinnedBoardsWithPinId(mPinId, offsetOrPageNo, limit).enqueueWithBlock { t, response ->
            if (!isAdded) return@enqueueWithBlock
            resultCallback(isRefresh, t, response?.body()?.boards)
        }
    }

    /**
     * Paging uses the seq of the last loaded board as the cursor; with nothing loaded the cursor
     * is null, so the first request carries none.
     */
    override fun getOffsetOrPageNo(): Long? = if (mResultList.size > 0) mResultList.last().seq else null

    override fun getSourceType(): BoardSource = BoardSource.OUT_USER

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Runs after the base setup so the root layout exists, and adds a toolbar titled with the
        // common_repin string.
        requireView().findViewById<LinearLayout>(R.id.mGridFragmentRootView).insertToolbar(_mActivity, getString(R.string.common_repin))
    }
}
