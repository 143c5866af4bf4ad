package com.ixsatix.module.ttxs.imageedit.view.property

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.log.AppLogger

/**
 * Notes which property bar is shown and when one of its items is clicked, in the log.
 */
object PropertyItemClickTracker {
    private const val TAG = "PropertyLayout"

    @JvmStatic
    fun attach(layout: View, recyclerView: RecyclerView) {
        AppLogger.debug(TAG, "attach ${layout.javaClass.simpleName} (${recyclerView.adapter?.itemCount ?: 0} items)")
    }

    @JvmStatic
    fun onItemClick(layout: View, recyclerView: RecyclerView) {
        AppLogger.debug(TAG, "item click in ${layout.javaClass.simpleName}")
    }
}
