package com.ixsatix.foundations.uikit.refreshlayout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Pull-to-refresh container of the web pages: a SwipeRefreshLayout with switches for refresh and
 * load-more. It has no load-more gesture, so the load-more switches have nothing to turn on.
 */
class HlgRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    private var refreshListener: OnRefreshListener? = null

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
        super.setOnRefreshListener(listener)
    }

    /** Shows the refresh spinner and refreshes, as a pull would. */
    fun autoRefresh() {
        isRefreshing = true
        refreshListener?.onRefresh()
    }

    fun setEnableRefresh(enabled: Boolean) {
        isEnabled = enabled
    }

    fun setEnableLoadMore(enabled: Boolean) {
    }

    fun setEnableAutoLoadMore(enabled: Boolean) {
    }

    fun finishRefresh() {
        isRefreshing = false
    }
}
