/*
 * Stores the template's approval permission and status on the open model, then resumes the
 * coroutine waiting on cont with true.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import coroutineutils.resumeSafely
import kotlinx.coroutines.CancellableContinuation

/**
 *  更新模板审核权限及状态
 */
internal class TemplateApprovalUpdater(private val openModel: ImageEditorOpenModel,
                                       private val cont: CancellableContinuation<Boolean>) {

    suspend fun update(permission: Boolean, status: Int) {
        // Both fields are written before the resume, so code continuing after the suspension reads
        // the new values.
        openModel.approvalPermission = permission
        openModel.approvalStatus = status

        // 恢复挂起的协程
        cont.resumeSafely(true)
    }
}
