/*
 * Opens the sticker or text menu for results under key 9167, chosen by the mark_type extra. Both
 * paths show their menu only if it isn't already the current fragment, then call postResult. Any
 * other mark_type value, or none at all, does nothing.
 */
package com.ixsatix.module.ttxs.imageedit.home.intercept.result

import com.ixsatix.module.ttxs.imageedit.home.intercept.BaseResultIntercept
import com.ixsatix.module.ttxs.imageedit.sticker.StickerMenuFragment
import com.ixsatix.module.ttxs.imageedit.text.TextMenuFragment

/**
 * 素材贴纸and文字拦截处理
 */
internal class StickerAndTextResultIntercept : BaseResultIntercept() {

    /**
     * 打开文本编辑或者素材贴纸
     */
    private val stickerAndTextHandler: (InterceptResult) -> Unit = {
        // MarkType：STICKER 贴纸；word 文字;
        val stickerType = it.data.getStringExtra("mark_type")
        val isFromMaterialTab = it.data.getBooleanExtra("is_from_matrial", false)
        if (stickerType == StickerMenuFragment.STICKER) {
            // 贴纸
            openStickerMenu(it, isFromMaterialTab)
        } else if (stickerType == "word") {
            // 文字
            openTextMenu(it)
        }
    }

    init {
        handlers[9167] = stickerAndTextHandler
    }

    private fun openStickerMenu(it: InterceptResult, isFromMaterialTab: Boolean) {
        if (it.imageEditorManager.currentFragment !is StickerMenuFragment) {
            // The is_from_matrial flag read by the handler is passed on; a missing extra means
            // false.
            it.imageEditorManager.showFragment(StickerMenuFragment.newInstance(
                it.imageEditorManager.editorWidth, it.imageEditorManager.editorHeight,
                true, isFromMaterialTab
            ))
        }
        postResult(it)
    }

    private fun openTextMenu(it: InterceptResult) {
        // A missing cancel_edit_state extra counts as true.
        val cancelState = it.data.getBooleanExtra("cancel_edit_state", true)
        if (it.imageEditorManager.currentFragment !is TextMenuFragment) {
            // Argument order differs from the sticker menu: width, cancel state, then height,
            // followed by two fixed flags.
            it.imageEditorManager.showFragment(TextMenuFragment.newInstance(
                it.imageEditorManager.editorWidth, cancelState,
                it.imageEditorManager.editorHeight, false, true
            ))
        }
        postResult(it)
    }

}
