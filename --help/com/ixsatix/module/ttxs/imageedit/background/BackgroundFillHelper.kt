package com.ixsatix.module.ttxs.imageedit.background

import com.ixsatix.painter.editor.core.editor.PainterEditor
import java.util.WeakHashMap

/**
 * How each editor's background is filled, and which background panel tabs were shown when the
 * panel last closed, kept as long as the editor lives. Modes: 1 = image (fill, tiled), 2 = other.
 */
object BackgroundFillHelper {

    private class Modes {
        var fillType = 0
        var tileMode = 0
        var bottomTabMode = 0
        var imageTileMode = 0
    }

    private val modes = WeakHashMap<PainterEditor, Modes>()

    private fun of(editor: PainterEditor): Modes = modes.getOrPut(editor) { Modes() }

    fun fillType(editor: PainterEditor): Int = of(editor).fillType

    fun setFillType(editor: PainterEditor, fillType: Int) {
        of(editor).fillType = fillType
    }

    fun setTileMode(editor: PainterEditor, tileMode: Int) {
        of(editor).tileMode = tileMode
    }

    fun getBottomTabMode(editor: PainterEditor): Int = of(editor).bottomTabMode

    fun saveBottomTabMode(editor: PainterEditor, mode: Int) {
        of(editor).bottomTabMode = mode
    }

    fun getImageTileMode(editor: PainterEditor): Int = of(editor).imageTileMode

    fun saveImageTileMode(editor: PainterEditor, mode: Int) {
        of(editor).imageTileMode = mode
    }
}
