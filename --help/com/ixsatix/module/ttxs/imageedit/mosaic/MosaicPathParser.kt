package com.ixsatix.module.ttxs.imageedit.mosaic

import android.graphics.RectF
import com.ixsatix.painter.core.model.MosaicElementPath
import com.ixsatix.painter.editor.core.editor.PainterEditor

/**
 * Turns the AI recognition result of an image (MosaicAiRecognizeManager's cache) into rectangle
 * mosaic paths, and puts them on or takes them off the editor's mosaic element.
 */
object MosaicPathParser {

    /** The AI paths for an image: one rectangle a recognized region; null when none is known. */
    @JvmStatic
    fun parse(imagePath: String?): List<MosaicElementPath>? {
        val result = MosaicAiRecognizeManager.getCachedResult(imagePath) ?: return null
        return result.rects.map { rect ->
            MosaicElementPath().apply {
                setType(MosaicElementPath.Type.RECT)
                setRectF(RectF(rect))
                setAiAdded(true)
                buildTransformSvgPath(1f)
            }
        }
    }

    /** Puts the AI paths of the editor's background image on its mosaic element. */
    @JvmStatic
    fun parse(editor: PainterEditor?) {
        applyAiMosaic(editor)
    }

    /** The AI paths recognized for the editor's background image. */
    @JvmStatic
    fun getMosaicPaths(editor: PainterEditor?): List<MosaicElementPath>? {
        val url = editor?.getBackgroundElement()?.imageElement?.url ?: return null
        return parse(url)
    }

    @JvmStatic
    fun applyAiMosaic(editor: PainterEditor?) {
        val mosaic = editor?.getMosaicElement() ?: return
        val aiPaths = getMosaicPaths(editor) ?: return
        // Earlier AI paths are replaced, so applying twice doesn't double them.
        val paths = mosaic.paths.filterNot { it.isAiAdded }.toMutableList()
        paths.addAll(aiPaths)
        mosaic.setPaths(paths)
        editor.refreshElement(mosaic)
    }

    @JvmStatic
    fun removeAiMosaic(editor: PainterEditor?) {
        val mosaic = editor?.getMosaicElement() ?: return
        mosaic.setPaths(mosaic.paths.filterNot { it.isAiAdded }.toMutableList())
        editor.refreshElement(mosaic)
    }
}
