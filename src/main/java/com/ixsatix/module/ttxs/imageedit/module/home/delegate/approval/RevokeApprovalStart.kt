package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wraps revokeApprovalOnIo in withContext(Dispatchers.Main), so the suspend call returns its result.
 */
internal suspend fun ImageEditorApprovalUIDelegate.revokeApprovalStart() = withContext(Dispatchers.Main) {
    revokeApprovalOnIo()
}
