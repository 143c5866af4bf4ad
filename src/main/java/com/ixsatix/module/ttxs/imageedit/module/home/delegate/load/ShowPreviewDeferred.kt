/*
 * Shows the preview through the delegate when run from a coroutine.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.load

/**
 * 显示预览图
 */
internal class ShowPreviewDeferred(private val delegate: BaseEditorLoadVMDelegate) {

    suspend fun run() {
        delegate.bridgeShowPreview()
    }
}
