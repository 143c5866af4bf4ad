/*
 * Deletes every selected record while a loading dialog is shown and picks a toast from the count
 * that deleteRecords returns. It then leaves select mode and starts a list refresh.
 */
package com.ixsatix.video.clip.history

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.history.model.Record

suspend fun EditHistoryNewActivity.deleteSelectedRecords() {
    val source = viewModel.recordsLiveData.value
    val list = arrayListOf<Record>()
    source?.forEach {
        if (it.isSelect) {
            list.add(it)
        }
    }
    if (list.isEmpty()) {
        return
    }
    showLoadingDialog(R.string.video_record_deleting)
    forceNotify = true
    val count = viewModel.deleteRecords(list)
    // A count of 0 means success and a count equal to the selection means failure; for example, 2
    // of 5 gives the partial message.
    if (count == 0) {
        showToastByRes(R.string.video_record_delete_success)
    } else if (count == list.size) {
        showToastByRes(R.string.video_record_delete_failed)
    } else {
        showToastByRes(R.string.video_record_delete_count_failed)
    }
    viewModel.isSelectMode = false
    binding.refreshLayout.autoRefresh()
    dismissLoadingDialog()
}
