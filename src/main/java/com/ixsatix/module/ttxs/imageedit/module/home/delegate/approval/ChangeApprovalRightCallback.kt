/*
 * Shows loading, then passes two callbacks to the version-checking approval update. On the sync
 * path, it runs the works upload with rightWhenSyncError set to false and branches on the result.
 * On the async path, it only hides loading.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import androidx.fragment.app.FragmentActivity

import com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval.ImageEditorApprovalUIDelegate.UpdateResult.UpdateError
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval.ImageEditorApprovalUIDelegate.UpdateResult.UpdateSuccess
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.hideLoading
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.showLoading
import com.ixsatix.module.ttxs.photoedit.R

import app.common.toast.ToastUtils

internal suspend inline fun ImageEditorApprovalUIDelegate.changeApprovalRight(
        activity: FragmentActivity
) {
    // Loading is shown before the version check, so every branch below must hide it.
    viewModel.showLoading()
    this@changeApprovalRight.invokeUpdateApprovalStatusWithVersionChecking(
            onSync = {
                when (val result = startWorksUploadSuspend(rightWhenSyncError = false)) {
                    is UpdateError -> {
                        viewModel.hideLoading()
                        // A canceled upload ends silently, and any other error shows the
                        // reupload-failure toast.
                        if (!result.isCanceled()) {
                            ToastUtils.show(activity, R.string.editor_approval_reupload_failure)
                        }
                    }

                    is UpdateSuccess -> {
                        viewModel.hideLoading()
                        // Loading is hidden first, and the default status update then runs with
                        // its own toast turned off.
                        updateApprovalStatusWithUIDefault(showToast = false)
                    }
                }
            },
            onAsync = {
                viewModel.hideLoading()
            }
    )
}
