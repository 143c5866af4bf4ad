package com.ixsatix.module.ttxs.imageedit.background

import com.ixsatix.painter.editor.core.editor.PainterEditor
import java.util.WeakHashMap

/**
 * How each editor's background is filled, and which background panel tabs were shown when the
 * panel last closed. Modes: 1 = image (fill, tiled), 2 = other. The tile mode is the one of the
 * editor's page, which the page's history steps keep; the tabs are kept as long as the editor lives.
 */
object BackgroundFillHelper {

    private class Modes {
        var bottomTabMode = 0
    }

    private val modes = WeakHashMap<PainterEditor, Modes>()

    private fun of(editor: PainterEditor): Modes = modes.getOrPut(editor) { Modes() }

    fun fillType(editor: PainterEditor): Int = editor.painterInfo.backgroundTileMode

    fun setFillType(editor: PainterEditor, fillType: Int) {
        editor.painterInfo.backgroundTileMode = fillType
    }

    fun setTileMode(editor: PainterEditor, tileMode: Int) = setFillType(editor, tileMode)

    fun getBottomTabMode(editor: PainterEditor): Int = of(editor).bottomTabMode

    fun saveBottomTabMode(editor: PainterEditor, mode: Int) {
        of(editor).bottomTabMode = mode
    }

    fun getImageTileMode(editor: PainterEditor): Int = fillType(editor)

    fun saveImageTileMode(editor: PainterEditor, mode: Int) = setFillType(editor, mode)
}
