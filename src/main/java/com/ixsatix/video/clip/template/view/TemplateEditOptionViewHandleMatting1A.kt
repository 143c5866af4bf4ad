package com.ixsatix.video.clip.template.view

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.utils.ClipMattingBusinessUtils
import matting.MattingService

/**
 * Registered once per matting run. It hands the result intent, activity, view model and the
 * path the matting started from to the shared matting handler unchanged.
 */
class TemplateEditOptionViewHandleMatting1A(
    private val activity: FragmentActivity,
    private val viewModel: EditViewModel,
    private val path: String
) : MattingService.MattingResultListener {
    override fun onResult(intent: Intent) {
        ClipMattingBusinessUtils.handleMattingResult(activity, intent, viewModel, path)
    }
}
