/*
 * Starts the matting flow as a no-argument function. It hides the current editor's operation
 * buttons, then registers a listener that handles the matting result for the given path.
 */
package com.ixsatix.video.clip.edit.view

import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import matting.MattingService

/**
 * 点击抠图功能
 */
class EditOptionViewMattingAction(
    private val model : EditViewModel,
    private val activity: EditActivity,
    private val path : String
) : () -> Unit {

    override fun invoke() {
        // Every link in this chain is null-safe, so if any part is missing the hide step is
        // skipped and registration still runs.
        model.editorManager?.currentEditor?.painterLayout?.editStatusView?.hideOperationButtons()
        MattingService.instance.registerResultListener(EditOptionViewMattingResultListener(
            activity, model, path
        ))
    }
}
