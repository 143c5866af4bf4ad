/*
 * Handles two kinds of result. Creating a watermark (key 9163) shows the watermark menu and calls
 * postResult. Clearing grounding is applied by WatermarkHelper to the current editor, using the
 * result code and the data.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkHelper
import com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment

/**
 * 水印拦截处理
 */
internal class WatermarkResultIntercept : BaseResultIntercept() {

    /**
     * 生成水印
     */
    private val createStickerHandler: (InterceptResult) -> Unit = {
        if (it.imageEditorManager.currentFragment !is WatermarkMenuFragment) {
            it.imageEditorManager.showFragment(WatermarkMenuFragment.newInstance(
                it.imageEditorManager.editorWidth, it.imageEditorManager.editorHeight))
        }
        postResult(it)
    }

    /**
     * 去水印
     */
    private val clearGroundingHandler: (InterceptResult) -> Unit = {
        val success = WatermarkHelper.handleClearGrounding(
            it.imageEditorManager.currentEditor, it.resultCode, it.data)
        if (success) {
            // Only on success: finishes whatever fragment is current, not just the watermark menu.
            it.imageEditorManager.currentFragment?.finish()
            // Re-applies the selected element to the manager; with nothing selected no update is
            // made.
            it.imageEditorManager.selectedElement?.let { element ->
                it.imageEditorManager.updateElement(element)
            }
        }
    }

    init {
        handlers[9163] = createStickerHandler
        handlers[WatermarkHelper.REQUEST_CLEAR_GROUNDING] = clearGroundingHandler
    }

}
