package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager

import android.graphics.Matrix
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.PainterEditor
import painter.PainterInfoUtil2
import transform.CropRatioInfo
import transform.CropTransform
import kotlin.math.roundToInt

/**
 * Keeps the page as it was when the canvas crop panel opened (to go back to on cancel) and the
 * last crop taken there, and applies a crop to the page: the canvas takes the crop's size and
 * every element moves, turns and mirrors with it.
 */
class CropPanelManager(private var editor: PainterEditor) {

    /** The page before any crop of this editing session. */
    private var initialInfo: PainterInfo? = null

    /** The last crop applied, laid out again when the panel opens next. */
    var cropTransform: CropTransform? = null
        private set

    /** The canvas size the crop's fractions stand for: the page's size when the panel opened. */
    var cropRatioInfo: CropRatioInfo? = null
        private set

    fun attach(initialInfo: PainterInfo?, editor: PainterEditor) {
        this.initialInfo = initialInfo
        this.editor = editor
    }

    /** The page as it was when the panel opened, which preset sizes start from. */
    var cropPainterInfo: PainterInfo? = null
        private set

    /**
     * Takes the page as it opened and its size for the crop (the panel marks its history point, to
     * go back to).
     */
    fun save(painterInfo: PainterInfo, editor: PainterEditor) {
        this.editor = editor
        cropPainterInfo = painterInfo.clone()
        cropRatioInfo = CropRatioInfo(painterInfo.width.toFloat(), painterInfo.height.toFloat())
    }

    /** Whether the page's size is no longer the one it had when the panel opened (a size picked). */
    fun isResized(): Boolean =
        cropPainterInfo?.let { it.width != editor.painterInfo.width || it.height != editor.painterInfo.height } == true

    /** Back to the page as it was saved. */
    fun restore() = PainterInfoUtil2.restore(editor)

    fun apply(crop: CropTransform, editor: PainterEditor?) {
        cropTransform = crop
        val painter = editor ?: return
        val info = painter.painterInfo
        val rect = crop.getRect(false)
        val width = rect.width()
        val height = rect.height()
        // a canvas point to the cropped canvas: mirrored as shown, the crop's centre to the new
        // centre, turned there
        val matrix = Matrix()
        if (crop.decomposeScaleX < 0) {
            matrix.postScale(-1f, 1f, info.width / 2f, info.height / 2f)
        }
        matrix.postTranslate(width / 2f - rect.centerX(), height / 2f - rect.centerY())
        matrix.postRotate(crop.angle, width / 2f, height / 2f)
        for (element in info.getAllElements(false)) {
            val center = floatArrayOf(element.left + element.width / 2f, element.top + element.height / 2f)
            matrix.mapPoints(center)
            element.setLeftTop(center[0] - element.width / 2f, center[1] - element.height / 2f)
            if (crop.decomposeScaleX < 0) {
                element.transform.postScale(-1f, 1f)
            }
            element.postRotate(crop.angle)
            element.onUpdatePainterInfoSize(width.roundToInt(), height.roundToInt(), true)
        }
        info.width = width.roundToInt()
        info.height = height.roundToInt()
        painter.refresh()
        // the cropped page is one step of the page's history (undo gives the page back)
        painter.saveHistory()
    }
}
