/*
 * Suspends while postApprovalDataSuspend runs and adds nothing around it.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

internal suspend inline fun ImageEditorApprovalUIDelegate.commitForApprovalPostApproval() {
    postApprovalDataSuspend()
}
