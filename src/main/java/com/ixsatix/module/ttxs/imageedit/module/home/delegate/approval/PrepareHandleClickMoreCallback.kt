/*
 * Hands the callback to runInScope rather than calling it directly.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import coroutine.runInScope

internal suspend inline fun ImageEditorApprovalUIDelegate.prepareHandleClickMore(
        crossinline callback: () -> Unit
) {
    runInScope {
        callback()
    }
}
