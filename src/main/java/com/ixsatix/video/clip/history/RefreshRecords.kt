/*
 * Reloads the record list from the start. It clears the no-more-data state before the view model
 * refreshes, so paging can resume afterwards.
 */
package com.ixsatix.video.clip.history

import android.view.View
import com.ixsatix.video.R
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import app.common.toast.ToastUtils

suspend fun EditHistoryNewActivity.refreshRecords() {
    try {
        binding.refreshLayout.resetNoMoreData()
        viewModel.refresh()
    } catch (e: Exception) {
        // Only report the failure while the scope is still active
        if (!currentCoroutineContext().isActive) {
            return
        }
        ToastUtils.show(this, R.string.video_record_list_failed)
        // On failure, the refresh indicator stops as unsuccessful and the empty view is shown.
        binding.refreshLayout.finishRefresh(0, false)
        binding.contentEmpty.visibility = View.VISIBLE
        e.printStackTrace()
    }
}
