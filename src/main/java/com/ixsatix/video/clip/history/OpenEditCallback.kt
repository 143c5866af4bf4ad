/*
 * Opens a history record in the video editor when the platform callback fires, identified by the
 * record's row position in the activity's list. It cancels any earlier open job, marks the row
 * loading, asks the view model to prepare the record at a size derived from the screen, then
 * launches the editor with the activity's routing parameters, closing the history screen if the
 * launch succeeds. Failures become a toast or an alert dialog, depending on the exception type.
 * The loading flag and the view model's record LiveData are reset in every outcome.
 */
package com.ixsatix.video.clip.history

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.ixsatix.app.platform.shadow.Platform
import com.ixsatix.module.common.dialog.HLGAlertDialog
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.OpenVideoEditManager
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.history.model.Record
import com.ixsatix.video.clip.history.service.HistoryService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OpenEditCallback(
    private val record: Record,
    private val activity: EditHistoryNewActivity,
    private val position: Int,
    private val forceMode: String?
) : Platform.Callback {

    override fun onCallback() {
        // A record that already has a progress value is ignored, so no loading state or editor
        // launch starts for it.
        if (record.progress != null) {
            return
        }

        // Only one open job exists at a time; starting a new one cancels the previous one, whose
        // isActive checks then stop it from launching or reporting errors.
        activity.job?.cancel()
        activity.job = activity.lifecycleScope.launch(Dispatchers.Main) {
            try {
                record.isLoading = true
                activity.adapter.notifyItemChanged(position)
                val width = activity.binding.root.width.toFloat()
                // The preview size is the full root width by 47% of the root height; for example,
                // a 1080x2000 root gives 1080x940.
                val height = activity.binding.root.height * 0.47f
                val recordData =
                    activity.viewModel.prepareRecord(record, width, height) ?: return@launch

                // Skips the launch if this job was cancelled by the time preparation returned.
                if (!isActive) {
                    return@launch
                }

                @Suppress("UNCHECKED_CAST")
                val map: Map<String, Any>? =
                    (activity.intent.getSerializableExtra("KEY_ROUTING_PARAMETER") as? OpenVideoEditManager.SerializableMapData)?.map as Map<String, Any>?

                val type = forceMode ?: recordData.second

                val state = OpenVideoEditManager.openEditActivity(
                    activity,
                    editId = recordData.first,
                    tab = 6,
                    editType = type,
                    parameterMap = map,
                    isFromHistory = true,
                )
                // The history screen closes only when the editor reports that it opened.
                if (state) {
                    activity.finish()
                }
            } catch (t: Throwable) {
                if (!isActive) {
                    return@launch
                }

                if (t is HistoryService.RecordNoElementException) {
                    showToastByRes(R.string.video_no_element_toast)
                } else if (t is HistoryService.RecordReEditException) {
                    HLGAlertDialog(activity)
                        .setTitleText(activity.getString(R.string.works_cannot_reedit_alert_title))
                        .setContentText(activity.getString(R.string.works_cannot_reedit_alert_content))
                        .setConfirmText(activity.getString(R.string.mark_confirm))
                        .show()
                } else {
                    showToastByRes(R.string.history_load_failed)
                }
                Log.e("EditHistoryNewActivity", "open video record error", t)
            } finally {
                // The finally block runs on success, on failure and on an early return, so the row
                // never stays marked as loading.
                activity.viewModel.recordLiveData.value = null
                record.isLoading = false
                activity.adapter.notifyItemChanged(position)
            }
        }
    }

    override fun onFail() {

    }

}
