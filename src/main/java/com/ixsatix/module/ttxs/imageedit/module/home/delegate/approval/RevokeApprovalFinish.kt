/*
 * Ends a revoke by hiding the loading state that revokeApprovalClick showed.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import com.ixsatix.module.ttxs.imageedit.module.home.delegate.hideApprovalLoading

internal suspend fun ImageEditorApprovalUIDelegate.revokeApprovalFinish() {
    viewModel.hideApprovalLoading()
}
