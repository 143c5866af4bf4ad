package com.ixsatix.module.ttxs.imageedit.util

import android.content.Context
import android.content.Intent
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.home.intercept.result.EditedImageApplier

/** A matting page's result (its intent) put on the editor's page. */
object ImageEditIntentHelper {

    /**
     * The matted picture replaces the image of the page's background (isBackground) or of the selected image box; an
     * intent without a picture changes nothing.
     */
    @JvmStatic
    fun handleIntent(context: Context?, intent: Intent, editorManager: EditorManager?, isBackground: Boolean) {
        val manager = editorManager ?: return
        val imagePath = intent.getStringExtra("matting_img_path")
        val originUrl = intent.getStringExtra("matting_origin_url")
        if (imagePath.isNullOrEmpty() || originUrl.isNullOrEmpty()) return
        val taskId = intent.getLongExtra("matting_task_id", 0L)
        val oneStep = intent.getBooleanExtra("matting_one_step", false)
        EditedImageApplier.applyMattingResult(manager, imagePath, taskId, originUrl, oneStep, !isBackground)
    }
}
