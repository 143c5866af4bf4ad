/*
 * Commits an approval: runs commitApprovalBlock on the main thread, then awaits
 * startWorksUploadSuspend(true) and hides the approval progress on either result, showing a
 * failure toast only for errors not caused by skipped export.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.hideApprovalProgress
import com.ixsatix.module.ttxs.photoedit.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.common.toast.ToastUtils

/**
 * 提交审批
 */
internal suspend fun ImageEditorApprovalUIDelegate.commitApprovalRequest(activity: FragmentActivity) {
    withContext(Dispatchers.Main) { commitApprovalBlock(activity) }
    when (val result = startWorksUploadSuspend(true)) {
        is ImageEditorApprovalUIDelegate.UpdateResult.UpdateSuccess -> {
            // On success the hide is launched in lifecycleScope on Main rather than called
            // directly.
            lifecycleScope.launch(Dispatchers.Main) {
                viewModel.hideApprovalProgress()
            }
        }
        is ImageEditorApprovalUIDelegate.UpdateResult.UpdateError -> {
            viewModel.hideApprovalProgress()
            if (!result.commitBreakBySkipExport) {
                ToastUtils.show(activity, R.string.editor_approval_commit_failure)
            }
        }
    }
}
