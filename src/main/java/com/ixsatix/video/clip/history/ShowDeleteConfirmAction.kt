package com.ixsatix.video.clip.history

import android.view.View
import com.ixsatix.video.R
import com.ixsatix.video.clip.history.model.Record
import dialog.ConfirmDialog

/**
 * owner is the dialog's context, while activity holds the dialog reference and performs the
 * delete.
 */
private class ShowDeleteConfirmAction(
    private val activity: EditHistoryNewActivity,
    private val owner: EditHistoryNewActivity,
    private val record: Record
) : () -> Unit {
    override fun invoke() {
        // Closes any open confirm dialog before the reference is replaced, so only one is shown.
        activity.deleteDialog?.dismiss()
        activity.deleteDialog = ConfirmDialog.ConfirmDialogBuilder(owner)
            .setTitle(R.string.video_record_delete_record)
            .setMessage(R.string.video_record_delete_tips)
            .setNegativeButton(R.string.video_record_cancle, null)
            .setPositiveButton(R.string.video_record_delete) { onDeleteClick(activity, record, it) }
            .show()
    }

    companion object {
        /**
         * Runs only from the positive button; cancel has a null listener, so cancelling deletes
         * nothing.
         */
        private fun onDeleteClick(activity: EditHistoryNewActivity, record: Record, view: View) {
            activity.deleteRecord(record)
        }
    }
}
