/*
 * Copies every selected record in one batch while a loading dialog is shown. It then picks a toast
 * from the result, leaves select mode and closes the dialog.
 */
package com.ixsatix.video.clip.history

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.history.model.Record

suspend fun EditHistoryNewActivity.createSelectedRecords() {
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
    showLoadingDialog(R.string.video_record_creating)
    forceNotify = true
    try {
        val result = viewModel.copyRecords(list, batch = true, isNotifyUpdateUi = false)
        val withError = result.second
        if (!withError) {
            // result.first is the number of records that could not be created
            when (result.first) {
                0 -> {
                    showToastByRes(R.string.video_record_create_success)
                }
                // This branch is reached only for a nonzero count that equals the selection size,
                // for example when 3 of 3 records fail.
                list.size -> {
                    showToastByRes(R.string.video_record_create_failed)
                }
                else -> {
                    showToastByRes(R.string.video_record_create_count)
                }
            }
        } else {
            // When withError is true, the success toast is shown whatever the count is, and the
            // list is refreshed below.
            showToastByRes(R.string.video_record_create_success)
        }
        viewModel.isSelectMode = false
        dismissLoadingDialog()
        if (withError) {
            binding.refreshLayout.autoRefresh()
        }
    } catch (e: Throwable) {
        viewModel.isSelectMode = false
        dismissLoadingDialog()
        showToastByRes(R.string.video_record_create_failed)
    }
}
