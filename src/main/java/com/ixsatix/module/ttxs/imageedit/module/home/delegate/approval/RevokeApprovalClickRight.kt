package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import kotlinx.coroutines.CoroutineScope

/**
 * 撤销审批
 */
internal fun ImageEditorApprovalUIDelegate.revokeApprovalBlock(): suspend CoroutineScope.() -> Unit = {
    revokeApprovalSuspend()
}
