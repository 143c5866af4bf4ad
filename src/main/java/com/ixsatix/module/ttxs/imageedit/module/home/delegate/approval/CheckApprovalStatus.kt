/*
 * Compares a requested approval permission and status with the open model. If nothing changed, it
 * runs the success callback; otherwise it applies the new state inside withIO and runs the failure
 * callback. Both callbacks are optional and receive viewModelScope.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import coroutine.withIO
import kotlinx.coroutines.CoroutineScope

internal suspend fun ImageEditorApprovalUIDelegate.checkApprovalStatus(
    viewModelScope: CoroutineScope,
    enable: Boolean,
    status: Int,
    editorOpenModel: ImageEditorOpenModel,
    successBlock: (suspend (CoroutineScope) -> Unit)?,
    failedBlock: (suspend (CoroutineScope) -> Unit)?,
    showToast: Boolean,
) {
    val s = status
    val rs = editorOpenModel.approvalStatus
    val ps = editorOpenModel.approvalPermission
    // Unchanged permission/status counts as success; otherwise the new state is applied first
    val result = if (ps && enable && s == rs || (!ps && !enable)) {
        true
    } else {
        withIO { applyApprovalStatus(showToast, editorOpenModel, enable, status) }
        false
    }

    if (result) {
        successBlock?.invoke(viewModelScope)
    } else {
        failedBlock?.invoke(viewModelScope)
    }
}
