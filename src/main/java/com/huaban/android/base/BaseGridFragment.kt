/*
 * Base for paged grid screens: on first lazy init it builds the SuperRecyclerView from subclass
 * hooks for span count, spacing, layout manager and empty-view text, then calls onRefresh for the
 * first load. Subclasses supply the adapter and handle the refresh and load-more callbacks.
 * scrollToTop either jumps back to the first item or, when already there, reloads.
 */
package com.huaban.android.base

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.huaban.android.R
import com.huaban.android.vendors.GridPagingListener
import com.huaban.android.views.GridSpacingItemDecoration
import com.malinskiy.superrecyclerview.OnMoreListener
import com.malinskiy.superrecyclerview.SuperRecyclerView
import kotlinx.android.synthetic.main.fragment_gird.*

abstract class BaseGridFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, OnMoreListener, GridPagingListener {

    private var mScrollListener: RecyclerView.OnScrollListener? = null

    abstract fun generateAdapter(): RecyclerView.Adapter<*>?

    open fun generateGridItemDecoration(spacing: Int, spanCount: Int): GridSpacingItemDecoration {
        return GridSpacingItemDecoration(spanCount, spacing, true)
    }

    abstract fun getSpanCount(): Int

    abstract fun getSpacing(): Int

    open fun getGridLayoutManager(context: Context, spanCount: Int): GridLayoutManager {
        return GridLayoutManager(context, spanCount)
    }

    open fun getEmptyTipText(): String {
        return ""
    }

    // The isAdded guard skips setup when the fragment is detached. Setup must run before onRefresh
    // so the refresh listener and empty view are ready.
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        if (isAdded) {
            initRecyclerView()
            onRefresh()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gird

    // The scroll listener is attached only here, so setOnScrollListener takes effect only if
    // called before lazy init. Load-more gets the resource integer as its threshold.
    private fun initRecyclerView() {
        val spanCount = getSpanCount()
        val spacing = getSpacing()
        val maxCount = resources.getInteger(R.integer.load_more_max_left)
        mBaseGridRV.layoutManager = getGridLayoutManager(requireContext(), spanCount)
        mBaseGridRV.addItemDecoration(generateGridItemDecoration(spacing, spanCount))
        mBaseGridRV.setRefreshListener(this)
        mBaseGridRV.setupMoreListener(this, maxCount)
        mBaseGridRV.emptyView.findViewById<TextView>(R.id.mEmptyTextView).text = getEmptyTipText()
        mScrollListener?.let { mBaseGridRV.recyclerView.addOnScrollListener(it) }
    }

    // Safe calls make this null while the layout's view does not exist.
    val adapter: RecyclerView.Adapter<*>?
        get() = mBaseGridRV?.adapter

    val recyclerView: SuperRecyclerView?
        get() = mBaseGridRV

    fun setOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
        mScrollListener = onScrollListener
    }

    // When item 0 is fully visible, the call shows the spinner and refreshes. Otherwise it jumps
    // to item 0. If the adapter has any items, the layout manager scrolls to 0 again in both
    // cases.
    override fun scrollToTop() {
        mBaseGridRV?.recyclerView?.layoutManager ?: return
        // 滑动到了第一个 条目
        if ((mBaseGridRV?.recyclerView?.layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
            recyclerView?.setRefreshing(true)
            onRefresh()
        } else {
            recyclerView?.recyclerView?.scrollToPosition(0)
        }
        if ((mBaseGridRV.adapter?.itemCount ?: 0) > 0) {
            mBaseGridRV?.recyclerView?.layoutManager?.scrollToPosition(0)
        }
    }
}
