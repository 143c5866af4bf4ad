/*
 * Searches the user's own boards by keyword, using page numbers rather than offsets, inside the
 * paging of BaseBoardListFragment. getOffsetOrPageNo derives the next page from how many boards
 * are loaded. fetchBoards returns each page's boards, or null with the error, through
 * resultCallback.
 */
package com.huaban.android.modules.search

import android.os.Bundle
import com.huaban.android.R
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.BoardApi
import com.huaban.android.extensions.BoardSource
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.managers.ConfigManager
import com.huaban.android.modules.base.boards.BaseBoardListFragment
import com.huaban.android.views.GridSpacingItemDecoration

class SearchMyBoardFragment : BaseBoardListFragment() {
    companion object {
        val KEY_KEYWORD = "key_keyword"

        fun newInstance(keyword: String): SearchMyBoardFragment {
            val result = SearchMyBoardFragment()
            val bundle = Bundle()
            bundle.putString(KEY_KEYWORD, keyword)
            result.arguments = bundle
            return result
        }

    }

    private val mAPI = HBServiceGenerator.createService(BoardApi::class.java)

    /**
     * Read lazily on first use under SearchCategoryPinFragment.KEY_KEYWORD, so that constant must
     * hold the same string as the key newInstance writes.
     */
    val mKeyWord by lazy { requireArguments().getString(SearchCategoryPinFragment.KEY_KEYWORD) }

    override fun fetchBoards(offsetOrPageNo: Long?, limit: Int, isRefresh: Boolean, resultCallback: (isRefresh: Boolean, error: Throwable?, list: List<HBBoard>?) -> Unit) {
        // A null page starts at page 1, and the Long page number is narrowed to Int for the API.
        val call = mAPI.searchMyBoards(mKeyWord, offsetOrPageNo?.toInt() ?: 1, limit)
        enqueueWithBlock(call) { error, response ->
            if (!isAdded) return@enqueueWithBlock // 如果请求完成时fragment已经被销毁了，就什么都不做
            resultCallback.invoke(isRefresh, error, response?.body()?.boards)
        }
    }

    /**
     * The decoration takes the span count first, so the base method's arguments are swapped here.
     */
    override fun generateGridItemDecoration(spacing: Int, spanCount: Int) = GridSpacingItemDecoration(spanCount, spacing, true, false)


    override fun getEmptyTipText(): String = getString(R.string.search_empty_tip_boards)

    /**
     * Integer division gives the next 1-based page: with a page limit of 20, 45 loaded boards give
     * 45 / 20 + 1 = 3.
     */
    override fun getOffsetOrPageNo(): Long = (mResultList.size / ConfigManager.DEFAULT_PAGE_LIMIT + 1).toLong()

    override fun getSourceType(): BoardSource = BoardSource.IN_USER
}
