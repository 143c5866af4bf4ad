/*
 * Builds a callback that replaces any open delete dialog with a new confirmation dialog.
 * Confirming that dialog deletes the wrapped record through the activity.
 */
package com.ixsatix.video.clip.history

import com.ixsatix.video.R
import com.ixsatix.video.clip.history.model.Record
import com.ixsatix.module.common.dialog.HLGAlertDialog

private class ShowDeleteConfirmAction(
    private val activity: EditHistoryNewActivity,
    private val owner: EditHistoryNewActivity,
    private val record: Record
) : () -> Unit {
    override fun invoke() {
        // Dismissing the previous dialog first keeps a single confirmation on screen. The new
        // dialog is stored on the activity, so the next call can close it.
        activity.deleteDialog?.dismiss()
        activity.deleteDialog = HLGAlertDialog(owner)
            .setTitleText(owner.getString(R.string.video_record_delete_record))
            .setContentText(owner.getString(R.string.video_record_delete_tips))
            .setCancelText(owner.getString(R.string.video_record_cancle))
            .setConfirmText(owner.getString(R.string.video_record_delete))
            .setConfirmClickListener { onDeleteClick(activity, record) }
            .apply { show() }
    }

    companion object {
        private fun onDeleteClick(activity: EditHistoryNewActivity, record: Record) {
            activity.delete(record)
        }
    }
}
