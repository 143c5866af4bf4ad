package com.ixsatix.painter.editor.element.imagebox.render

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import kotlin.math.roundToInt

/**
 * Draws the content of an image box at its pixel size: the fill colour layer, the image placed by
 * its image transform (the picture at its natural size about the box's centre), then the mask cutting both.
 */
class ContentProcessor {

    fun process(config: ImageContentConfig): Bitmap? {
        val element = config.element
        val origin = config.originBitmap ?: return null
        val scale = if (config.isGenerateMode()) 1f else element.getGlobalScale()
        val width = (element.getWidth() * scale).roundToInt()
        val height = (element.getHeight() * scale).roundToInt()
        if (width <= 0 || height <= 0 || origin.isRecycled) return null
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.scale(scale, scale)
        // The picture at its natural size (the bitmap may be read smaller), centred on the box's centre, then its image
        // transform about that centre, as the model places it.
        val naturalWidth = if (element.getNaturalWidth() > 0) element.getNaturalWidth() else origin.width.toFloat()
        val naturalHeight = if (element.getNaturalHeight() > 0) element.getNaturalHeight() else origin.height.toFloat()
        val matrix = Matrix()
        matrix.setScale(naturalWidth / origin.width, naturalHeight / origin.height)
        matrix.postTranslate(-naturalWidth / 2f, -naturalHeight / 2f)
        matrix.postConcat(element.getImageTransform().matrixCopy)
        matrix.postTranslate(element.getWidth() / 2f, element.getHeight() / 2f)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        config.colorBitmap?.let { canvas.drawBitmap(it, matrix, paint) }
        canvas.drawBitmap(origin, matrix, paint)
        config.maskBitmap?.let { mask ->
            val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
            maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            val maskMatrix = Matrix()
            maskMatrix.setScale(element.getWidth() / mask.width, element.getHeight() / mask.height)
            canvas.drawBitmap(mask, maskMatrix, maskPaint)
        }
        return result
    }
}
