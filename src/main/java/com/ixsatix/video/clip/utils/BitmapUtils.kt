package com.ixsatix.video.clip.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF

/**
 * The template editor's still of the preview: the graphic layer cut to the canvas, laid over the player's frame.
 */
object BitmapUtils {

    /** The part of [source] inside [rect], kept within the bitmap. */
    fun crop(source: Bitmap, rect: RectF): Bitmap {
        val left = rect.left.toInt().coerceIn(0, source.width - 1)
        val top = rect.top.toInt().coerceIn(0, source.height - 1)
        val width = rect.width().toInt().coerceIn(1, source.width - left)
        val height = rect.height().toInt().coerceIn(1, source.height - top)
        return Bitmap.createBitmap(source, left, top, width, height)
    }

    /** A copy of [base] with [top] drawn over it at its size. */
    fun overlay(base: Bitmap, top: Bitmap): Bitmap {
        val result = base.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(result).drawBitmap(top, null, Rect(0, 0, result.width, result.height), null)
        return result
    }
}
