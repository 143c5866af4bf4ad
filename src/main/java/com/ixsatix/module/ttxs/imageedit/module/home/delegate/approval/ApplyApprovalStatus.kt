/*
 * Applies a requested approval permission and status to the open model, optionally shows a change
 * toast, then refreshes the toolbar.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import app.common.toast.ToastUtils

internal fun ImageEditorApprovalUIDelegate.applyApprovalStatus(
    showToast: Boolean,
    editorOpenModel: ImageEditorOpenModel,
    enable: Boolean,
    status: Int,
) {
    if (showToast) ToastUtils.show(activity, R.string.editor_approval_status_change_tip)
    editorOpenModel.approvalPermission = enable
    editorOpenModel.approvalStatus = status
    // Runs after both fields are set, so the toolbar reads the new values.
    refreshToolbarState()
}
