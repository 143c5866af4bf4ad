/*
 * Handles the left-hand revoke click: updates the approval progress, then runs
 * revokeApprovalSuspend inside withIO through the version-checked update, and resets the approval
 * state if the check fails.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import com.ixsatix.module.ttxs.imageedit.module.home.delegate.resetApprovalState
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.updateApprovalProgress
import coroutine.withIO

/**
 * 撤销审批
 */
internal suspend fun ImageEditorApprovalUIDelegate.progressForApprovalClickLeft() {
    viewModel.updateApprovalProgress()
    invokeUpdateApprovalStatusWithVersionChecking(
        async = {
            withIO { revokeApprovalSuspend() }
        },
        checkoutFailed = {
            viewModel.resetApprovalState()
        }
    )
}
