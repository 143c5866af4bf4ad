package com.ixsatix.painter.core.model

/**
 * The page takes the canvas size [width] x [height] and the scale at which it shows in a view of
 * [viewWidth] x [viewHeight] (the whole canvas fits); [fixValues] lays its layouts out again.
 */
fun PainterInfo.setCanvasInfo(width: Int, height: Int, viewWidth: Float, viewHeight: Float, fixValues: Boolean) {
    this.width = width
    this.height = height
    if (width > 0 && height > 0) {
        scale = minOf(viewWidth / width, viewHeight / height)
    }
    if (fixValues) {
        fixValues()
    }
}
