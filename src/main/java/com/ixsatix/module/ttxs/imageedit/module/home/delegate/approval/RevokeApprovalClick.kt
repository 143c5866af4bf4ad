/*
 * Starts a revoke by showing the approval loading state, then runs revokeApprovalStart and
 * revokeApprovalFinish through the version-checked update.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import com.ixsatix.module.ttxs.imageedit.module.home.delegate.setApprovalLoading

internal suspend fun ImageEditorApprovalUIDelegate.revokeApprovalClick() {
    viewModel.setApprovalLoading()
    invokeUpdateApprovalStatusWithVersionChecking(
        start = {
            revokeApprovalStart()
        },
        finish = {
            revokeApprovalFinish()
        }
    )
}
