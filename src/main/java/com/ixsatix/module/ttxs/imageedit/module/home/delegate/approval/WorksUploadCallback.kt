/*
 * Connects a works upload to a suspended caller. Progress goes to the view model's approval
 * progress. Failure or success resumes the continuation through resumeSafely with an UpdateResult.
 * On success, the returned works model is applied to the editor model and the draft's work info
 * before the resume.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import com.ixsatix.module.ttxs.imageedit.draft.EditorDraftManager
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.setApprovalProgress
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.WorksUploadSync
import coroutine.resumeSafely
import kotlinx.coroutines.CancellableContinuation
import app.common.log.AppLogger as Logger

class WorksUploadCallback(
    private val delegate: ImageEditorApprovalUIDelegate,
    private val continuation: CancellableContinuation<ImageEditorApprovalUIDelegate.UpdateResult>,
) : com.ixsatix.module.ttxs.imageedit.works.upload.WorksUploadCallback {

    override fun onStart() {}

    override fun onFailure(code: Int, msg: String, canceled: Boolean) {
        if (canceled) Logger.d("ImageEditorWorksUploadVMDelegate", "手动保存被取消 $msg")
        // Cancellation resumes as an Error with canceled set, not as a separate result.
        continuation.resumeSafely(ImageEditorApprovalUIDelegate.UpdateResult.Error(msg, canceled))
    }

    override fun onProgress(progress: Float) {
        // toInt truncates, so 42.9 is shown as 42.
        delegate.viewModel.setApprovalProgress(progress.toInt())
        Logger.d("ImageEditorWorksUploadVMDelegate", "作图记录上报进度：$progress%")
    }

    override fun onSuccess(worksModel: WorksModel) {
        WorksUploadSync.applyUpdate(delegate.viewModel.editorModel, worksModel)
        EditorDraftManager.updateWorkInfo(worksModel)
        continuation.resumeSafely(ImageEditorApprovalUIDelegate.UpdateResult.Success(worksModel))
    }

    override fun resetWorkId() {
        val ac = delegate.activity
        // Reopens the work from the delegate's activity with id 0L.
        delegate.viewModel.openWork(ac, 0L)
    }
}
