package com.ixsatix.module.ttxs.imageedit.background

import com.ixsatix.painter.editor.core.editor.PainterEditor

/**
 * Switches the tiling of an editor's background image: the fill type the background tabs read
 * (1 = tiled) and a redraw of the background.
 */
object BackgroundTileHelper {

    fun setTiled(editor: PainterEditor, tiled: Boolean) {
        BackgroundFillHelper.setFillType(editor, if (tiled) 1 else 2)
        editor.refreshElement(editor.getBackgroundElement())
    }
}
