package com.huaban.android.vendors

/**
 * A paged list that the main screen can send back to its top.
 */
interface GridPagingListener {
    fun scrollToTop()
}
