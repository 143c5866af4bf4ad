/*
 * Base grid fragment that pages boards into a BoardAdapter. Subclasses supply the source type, the
 * next offset or page number and the fetch itself, while this class decides when to fetch and
 * merges the results. onRefresh fetches with isClearPrevious so the list is replaced, onMoreAsked
 * fetches the next page, and both route their results through fetchResultCallback. mIsLoading
 * blocks overlapping fetches, and mNoMoreData stops paging once a response reports no more data.
 */
package com.huaban.android.modules.base.boards

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.huaban.android.R
import com.huaban.android.base.BaseGridFragment
import com.huaban.android.common.Models.HBBoard
import com.huaban.android.extensions.BoardSource
import com.huaban.android.extensions.hasNoMoreData
import com.huaban.android.extensions.needsHiding
import com.huaban.android.managers.ConfigManager
import com.malinskiy.superrecyclerview.SuperRecyclerView

abstract class BaseBoardListFragment : BaseGridFragment() {
    /**
     * Set before every fetch and cleared first in fetchResultCallback, so refresh and load-more
     * requests are ignored while a fetch is in flight.
     */
    private var mIsLoading: Boolean = false
    /**
     * Updated from each successful result via hasNoMoreData, so a later refresh that reports more
     * data enables paging again.
     */
    private var mNoMoreData: Boolean = false

    /**
     * Accumulated boards shown by the adapter; they are cleared only on a successful clearing
     * fetch, and boards that need hiding are never added.
     */
    protected val mResultList = ArrayList<HBBoard>()
    /**
     * Created on first use from generateAdapter, so a subclass overriding generateAdapter must
     * still return a BoardAdapter or the cast throws.
     */
    protected val mBoardAdapter by lazy {
        generateAdapter() as BoardAdapter
    }

    override fun generateAdapter(): RecyclerView.Adapter<*> {
        return BoardAdapter(this, getSourceType())
    }

    override fun getSpacing(): Int {
        return resources.getDimension(R.dimen.boards_item_spacing).toInt()
    }

    override fun getSpanCount(): Int {
        return resources.getInteger(R.integer.boards_span_count)
    }

    override fun getGridLayoutManager(context: Context, spanCount: Int): GridLayoutManager {
        val gridLayoutManager = super.getGridLayoutManager(context, spanCount)

        // Example: with spanCount 3, a header takes all 3 spans while isHeaderFullSpan returns
        // true, and each board cell takes 1.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if ((mBoardAdapter.isHeaderPosition(position) && isHeaderFullSpan()
                        || mBoardAdapter.isFooterPosition(position) && isFooterFullSpan())) spanCount else 1
            }

        }

        return gridLayoutManager
    }

    open fun isHeaderFullSpan(): Boolean {
        return true
    }

    open fun isFooterFullSpan(): Boolean {
        return true
    }

    abstract fun getSourceType(): BoardSource
    /**
     * Implementations must pass their isClearPrevious argument back through resultCallback,
     * because the callback uses it to decide whether to drop the current list.
     */
    abstract fun fetchBoards(offsetOrPageNo: Long? = null, limit: Int = ConfigManager.DEFAULT_PAGE_LIMIT,
                             isClearPrevious: Boolean = false,
                             resultCallback: (isClearPrevious: Boolean, throwable: Throwable?,
                                              boards: List<HBBoard>?) -> Unit)

    abstract fun getOffsetOrPageNo(): Long?

    override fun onMoreAsked(overallItemsCount: Int, itemsBeforeMore: Int, maxLastVisiblePosition: Int) {
        // When a fetch is already loading or paging has ended, this only hides the load-more
        // spinner.
        if (mNoMoreData || mIsLoading) {
            view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.hideMoreProgress()
        } else {
            mIsLoading = true
            fetchBoards(offsetOrPageNo = getOffsetOrPageNo(),
                    resultCallback = fetchResultCallback)
        }
    }

    override fun onRefresh() {
        if (!mIsLoading) {
            mIsLoading = true
            fetchBoards(isClearPrevious = true,
                    resultCallback = fetchResultCallback)
        }
    }

    val fetchResultCallback = fun(isClearPrevious: Boolean, throwable: Throwable?, result: List<HBBoard>?) {
        // Cleared before the view check, so a response that arrives after the fragment is detached
        // still unblocks later fetches.
        mIsLoading = false

        if (!this.isAdded || view?.findViewById<SuperRecyclerView>(R.id.mBaseGridRV) == null) return

        // On error the previous list is kept, but the adapter is still notified and the spinners
        // are hidden below.
        if (throwable == null) {
            if (isClearPrevious) {
                mResultList.clear()
            }
            result?.let {
                // 只保留无需隐藏的内容
                it.forEach { board ->
                    if (!board.needsHiding()) {
                        mResultList.add(board)
                    }
                }
                mNoMoreData = it.hasNoMoreData()
                mBoardAdapter.setItems(mResultList)
            }
        }
        mBoardAdapter.notifyDataSetChanged()
        // Sets the adapter only when the grid has none yet, so later results reuse the attached
        // adapter.
        if (view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.adapter == null) {
            view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.adapter = mBoardAdapter
        }
        view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.hideProgress()
        view!!.findViewById<SuperRecyclerView>(R.id.mBaseGridRV)?.hideMoreProgress()
    }
}
