/*
 * Loads the next page through the view model. If that throws, it marks the load-more as failed and
 * shows a toast, unless the coroutine is no longer active.
 */
package com.ixsatix.video.clip.history

import com.ixsatix.video.R
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import app.common.toast.ToastUtils

suspend fun EditHistoryNewActivity.loadMoreRecords() {
    try {
        viewModel.loadMore()
    } catch (e: Exception) {
        e.printStackTrace()
        // Only report the failure while the scope is still active
        if (!currentCoroutineContext().isActive) {
            return
        }
        binding.refreshLayout.finishLoadMore(0, false)
        ToastUtils.show(this, R.string.video_record_list_failed)
        e.printStackTrace()
    }
}
