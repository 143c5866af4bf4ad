/*
 * Shows the boards of one category, whose id comes from the fragment arguments, by plugging a
 * category-specific fetch into BaseBoardListFragment. Paging uses the seq of the last loaded board
 * as the cursor. Results go back through the base class's callback.
 */
package com.huaban.android.modules.category.detail

import android.os.Bundle
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.extensions.BoardSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.modules.base.boards.BaseBoardListFragment

class CategoryBoardsFragment : BaseBoardListFragment() {

    val mBoardAPI: BoardApi by lazy {
        HBServiceGenerator.createService(BoardApi::class.java)
    }

    /**
     * Falls back to an empty string when the argument was never put, so build this fragment
     * through newInstance.
     */
    val mCategoryId: String by lazy {
        requireArguments().getString(KEY_CATEGORY_ID, "")
    }

    override fun fetchBoards(offsetOrPageNo: Long?, limit: Int, isRefresh: Boolean, resultCallback: (Boolean, Throwable?, List<HBBoard>?) -> Unit) {
        // The isAdded check inside the block drops responses that arrive after the fragment is
        // detached. On a failed call, boards is null and the throwable is passed along.
        this.mBoardAPI
                .fetchBoardInCategory(mCategoryId, offsetOrPageNo, limit)
                .enqueueWithBlock { t, res ->
                    if (!this.isAdded) return@enqueueWithBlock
                    resultCallback(isRefresh, t, res?.body()?.boards)
                }
    }

    override fun getOffsetOrPageNo(): Long? {
        // Returns null on the first load or after the list empties, so the API starts from the
        // beginning. Otherwise it returns the seq of the last board, e.g. 1203, so the next page
        // continues after it.
        return if (mResultList.isNotEmpty()) mResultList.last().seq else null
    }

    override fun getSourceType(): BoardSource {
        return BoardSource.OUT_USER
    }

    companion object {

        val KEY_CATEGORY_ID = "key_category_id"

        /**
         * Stores the id under KEY_CATEGORY_ID, which mCategoryId reads back lazily on first use.
         */
        fun newInstance(categoryId: String): CategoryBoardsFragment {
            val f = CategoryBoardsFragment()
            val args = Bundle()
            args.putString(KEY_CATEGORY_ID, categoryId)
            f.arguments = args
            return f
        }
    }

}
