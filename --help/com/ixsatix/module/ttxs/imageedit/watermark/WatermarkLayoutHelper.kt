package com.ixsatix.module.ttxs.imageedit.watermark

import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel

/**
 * Lays a watermark out on a canvas: its template is laid out, then a fullscreen watermark covers
 * the canvas and any other is kept inside it, scaled down when larger, and centred.
 */
object WatermarkLayoutHelper {

    @JvmStatic
    fun layoutWatermark(canvasWidth: Int, canvasHeight: Int, element: WatermarkElementModel) {
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return
        }
        element.layout()
        if (element.isFullscreenWaterType) {
            element.setLeftTopAndSize(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat())
            return
        }
        var width = element.width
        var height = element.height
        if (width <= 0f || height <= 0f) {
            return
        }
        val fit = minOf(1f, canvasWidth / width, canvasHeight / height)
        width *= fit
        height *= fit
        element.setLeftTopAndSize((canvasWidth - width) / 2f, (canvasHeight - height) / 2f, width, height)
    }
}
