/*
 * A no-argument callback that hides the current editor's operation buttons when run, then
 * registers a matting result listener that carries this activity, view model and path.
 */
package com.ixsatix.video.clip.template.view

import androidx.fragment.app.FragmentActivity
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import matting.MattingService

class TemplateEditOptionViewHandleMatting1(
    private val viewModel: EditViewModel,
    private val activity: FragmentActivity,
    private val path: String
) : Function0<Unit> {
    override fun invoke() {
        // Each link is null-checked, so a missing editor, painter layout or status view only skips
        // the hiding; the listener below is still registered.
        viewModel.editorManager?.currentEditor?.painterLayout?.editStatusView?.hideOperationButtons()
        // Each invoke registers a new listener instance.
        MattingService.registerResultListener(TemplateEditOptionViewHandleMatting1A(activity, viewModel, path))
    }
}
