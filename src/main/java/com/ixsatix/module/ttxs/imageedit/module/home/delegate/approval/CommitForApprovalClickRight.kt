/*
 * Handles the right-hand commit click by running commitApprovalRequest through
 * invokeUpdateApprovalStatusWithVersionChecking, whose checkoutFailed callback hides the progress.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.hideApprovalProgress
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.showApprovalLoading
import com.ixsatix.module.ttxs.photoedit.R

/**
 * 提交审批
 */
internal suspend fun ImageEditorApprovalUIDelegate.commitForApprovalClickRight(activity: FragmentActivity) {
    // The loading text is shown before the version check, so it stays up while that check runs.
    viewModel.showApprovalLoading(R.string.editor_approval_commit_loading)
    invokeUpdateApprovalStatusWithVersionChecking(
        async = {
            commitApprovalRequest(activity)
        },
        checkoutFailed = {
            viewModel.hideApprovalProgress()
        }
    )
}
