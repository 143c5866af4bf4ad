package com.ixsatix.module.ttxs.imageedit.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.painter.core.utils.MatrixUtil
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlin.math.sqrt

/** The part of a picture a crop view frames, saved as a PNG in the app's cache. */
object ImageCropUtil {

    /**
     * The bitmap turned as the crop view shows it (transformMatrix's rotation) and cut to cropRect,
     * the crop frame's left, top, right and bottom as parts of the turned picture's bounds (the
     * view's getCropRatioRectF); scaled down to at most maxSize pixels when maxSize > 0. Null when
     * there is no bitmap, the cut is empty or the file can't be written.
     */
    @JvmStatic
    fun saveCroppedBitmap(bitmap: Bitmap?, transformMatrix: Matrix, cropRect: RectF, maxSize: Int): String? {
        if (bitmap == null) return null
        val turn = Matrix().apply { setRotate(MatrixUtil.getRotation(transformMatrix)) }
        val bounds = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()).also { turn.mapRect(it) }
        val cut = RectF(cropRect.left * bounds.width(), cropRect.top * bounds.height(),
            cropRect.right * bounds.width(), cropRect.bottom * bounds.height())
        if (cut.width() < 1 || cut.height() < 1) return null
        val pixels = cut.width() * cut.height()
        val scale = if (maxSize in 1 until pixels.toInt()) sqrt(maxSize / pixels) else 1f
        val width = (cut.width() * scale).roundToInt().coerceAtLeast(1)
        val height = (cut.height() * scale).roundToInt().coerceAtLeast(1)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val matrix = Matrix(turn).apply {
            postTranslate(-bounds.left - cut.left, -bounds.top - cut.top)
            postScale(scale, scale)
        }
        Canvas(result).drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        val file = File(IxsatixApplication.getContext().cacheDir, "crop_${System.currentTimeMillis()}.png")
        return try {
            FileOutputStream(file).use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
            file.absolutePath
        } catch (e: Exception) {
            null
        } finally {
            result.recycle()
        }
    }
}
