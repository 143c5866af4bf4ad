/*
 * Calls the given callback once, directly, with no other work.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

internal suspend inline fun ImageEditorApprovalUIDelegate.prepareHandleClickApproval(
        callback: () -> Unit
) {
    callback()
}
