package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.model.InnerBorderElementModel
import com.ixsatix.painter.editor.util.InnerBorderHelper

/**
 * An element made ready for the page it goes onto: a material's element fitted into the page and
 * centred; a border laid over the whole page with the border style the user kept last.
 */
object EditorElementUtils {

    /** The element scaled down to fit the page when it is larger, and centred on it. */
    @JvmStatic
    fun applyEditorState(editor: PainterEditor, element: BaseElement) {
        val pageWidth = editor.painterInfo.width.toFloat()
        val pageHeight = editor.painterInfo.height.toFloat()
        var width = element.width
        var height = element.height
        if (pageWidth <= 0f || pageHeight <= 0f || width <= 0f || height <= 0f) return
        val fit = minOf(1f, pageWidth / width, pageHeight / height)
        width *= fit
        height *= fit
        element.setLeftTopAndSize((pageWidth - width) / 2f, (pageHeight - height) / 2f, width, height)
    }

    /** The border over the whole page, with the width and alpha the user last set (ApprovalDotUtil). */
    @JvmStatic
    fun prepareBorderElement(editor: PainterEditor, border: InnerBorderElementModel) {
        border.setLeftTopAndSize(0f, 0f, editor.painterInfo.width.toFloat(), editor.painterInfo.height.toFloat())
        val relativeWidth = ApprovalDotUtil.getBorderWidth()
        if (relativeWidth >= 0f) {
            border.borderWidth = InnerBorderHelper.toActualBorderWidth(relativeWidth, border)
        }
        val alpha = ApprovalDotUtil.getBorderAlpha()
        if (alpha >= 0) {
            border.alpha = alpha
        }
    }
}
