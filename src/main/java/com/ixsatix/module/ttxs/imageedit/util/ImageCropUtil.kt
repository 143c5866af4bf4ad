package com.ixsatix.module.ttxs.imageedit.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.ixsatix.foundations.framework.application.IxsatixApplication
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.roundToInt

/** The part of a picture a crop view frames, saved as a PNG in the app's cache. */
object ImageCropUtil {

    /**
     * The bitmap drawn as the crop view shows it (transformMatrix) and cut to cropRect (view
     * coordinates); scaled down so its longer side is at most maxSize when maxSize > 0. Null when
     * there is no bitmap, the rect is empty or the file can't be written.
     */
    @JvmStatic
    fun saveCroppedBitmap(bitmap: Bitmap?, transformMatrix: Matrix, cropRect: RectF, maxSize: Int): String? {
        if (bitmap == null || cropRect.width() < 1 || cropRect.height() < 1) return null
        val scale = if (maxSize > 0) minOf(1f, maxSize / max(cropRect.width(), cropRect.height())) else 1f
        val width = (cropRect.width() * scale).roundToInt().coerceAtLeast(1)
        val height = (cropRect.height() * scale).roundToInt().coerceAtLeast(1)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val matrix = Matrix(transformMatrix).apply {
            postTranslate(-cropRect.left, -cropRect.top)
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
