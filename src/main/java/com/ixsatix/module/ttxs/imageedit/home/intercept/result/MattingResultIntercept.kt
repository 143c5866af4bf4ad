/*
 * Handles matting results for both the element and background request codes. It applies them
 * through EditedImageApplier.applyMattingResult and does not forward them to a fragment.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept

class MattingResultIntercept : BaseResultIntercept() {
    /**
     * A one-step result is applied only when its from_activity_hashcode extra equals the receiving
     * activity's hashCode, so another activity's one-step result is skipped; results that are not
     * one-step skip this check.
     */
    private val handler: (InterceptResult) -> Unit = {
        val activityHashCode = it.data.getIntExtra("from_activity_hashcode", 0)
        val oneStep = it.data.getBooleanExtra("matting_one_step", false)

        if (activityHashCode == it.activity.hashCode() || !oneStep) {
            val imagePath = it.data.getStringExtra("matting_img_path")
            val originUrl = it.data.getStringExtra("matting_origin_url")
            // Both strings must be non-empty; otherwise the result is dropped.
            if (!imagePath.isNullOrEmpty() && !originUrl.isNullOrEmpty()) {
                // A missing task id reads as 0.
                val taskId = it.data.getLongExtra("matting_task_id", 0L)
                // True for REQUEST_EDIT_MATTING_ELEMENT, false for REQUEST_EDIT_MATTING_BACKGROUND. Both codes share this handler.
                val isMattingRequest =
                    it.requestCode == AppConstants.REQUEST_EDIT_MATTING_ELEMENT
                EditedImageApplier.applyMattingResult(
                    it.imageEditorManager,
                    imagePath,
                    taskId,
                    originUrl,
                    oneStep,
                    isMattingRequest
                )
            }
        }
    }

    init {
        handlers[AppConstants.REQUEST_EDIT_MATTING_ELEMENT] = handler
        handlers[AppConstants.REQUEST_EDIT_MATTING_BACKGROUND] = handler
    }

}
