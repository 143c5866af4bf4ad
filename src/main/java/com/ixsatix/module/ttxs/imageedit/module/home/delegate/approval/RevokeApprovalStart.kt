package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import coroutine.withMain

/**
 * Wraps revokeApprovalOnIo in withMain, so the suspend call returns its result.
 */
internal suspend fun ImageEditorApprovalUIDelegate.revokeApprovalStart() = withMain {
    revokeApprovalOnIo()
}
