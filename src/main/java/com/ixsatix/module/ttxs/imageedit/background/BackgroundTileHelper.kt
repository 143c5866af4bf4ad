package com.ixsatix.module.ttxs.imageedit.background

import com.ixsatix.painter.editor.core.editor.PainterEditor

/**
 * Switches the tiling of an editor's background image: the fill type the background tabs read
 * (1 = tiled), committed with the background as one history step, and a redraw of the background.
 */
object BackgroundTileHelper {

    /** Returns whether the tiling changed. */
    fun setTiled(editor: PainterEditor, tiled: Boolean): Boolean {
        val fillType = if (tiled) 1 else 2
        if (BackgroundFillHelper.fillType(editor) == fillType) return false
        BackgroundFillHelper.setFillType(editor, fillType)
        editor.getBackgroundElement()?.let { editor.commitElement(it) }
        return true
    }
}
