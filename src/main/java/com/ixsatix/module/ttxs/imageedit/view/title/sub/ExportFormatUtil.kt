package com.ixsatix.module.ttxs.imageedit.view.title.sub

import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import com.ixsatix.module.ttxs.imageedit.util.PainterInfoUtil
import com.ixsatix.painter.core.model.PainterInfo

/**
 * The formats a work can be saved in, the recommended one first and selected: a video for a work
 * with video, a GIF (or a still PNG) for one with GIFs, else PNG or JPG.
 */
object ExportFormatUtil {
    @JvmStatic
    fun getMarkExportFormatData(editorManager: EditorManager): List<ExportFormatItem> {
        val elements = editorManager.getAllElements2()
        return when {
            PainterInfoUtil.isContainVideoElement(elements) -> listOf(ExportFormatItem(ExportFormatType.VIDEO, true, true))
            PainterInfoUtil.isContainGifElement(elements) ->
                listOf(ExportFormatItem(ExportFormatType.GIF, true, true), ExportFormatItem(ExportFormatType.PNG))
            else -> listOf(ExportFormatItem(ExportFormatType.PNG, true, true), ExportFormatItem(ExportFormatType.JPG))
        }
    }

    /** The size a page is saved at, in px: the exporter draws each page at its canvas size. */
    @JvmStatic
    fun getExportSize(painterInfo: PainterInfo): Pair<Int, Int> = Pair(painterInfo.width, painterInfo.height)
}
