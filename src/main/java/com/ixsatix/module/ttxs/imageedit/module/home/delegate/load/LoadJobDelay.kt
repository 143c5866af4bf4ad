/*
 * Hides the preview, waiting 300 ms first only while the delegate reports it visible.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

import kotlinx.coroutines.delay

/**
 * loadJob延时
 */
internal class LoadJobDelay(private val delegate: BaseEditorLoadVMDelegate) {

    suspend fun run() {
        // A delay of 0 returns at once, so an already hidden preview is hidden again with no wait.
        delay(if (delegate.bridgeIsPreviewVisible()) 300 else 0)
        delegate.bridgeHidePreview()
    }
}
