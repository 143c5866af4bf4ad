package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The cover of a clip being exported or erased: the cover frame, with a dark mask over the part not
 * done yet, from the top down to the progress line.
 */
class ProgressImageMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var cover: Bitmap? = null

    /** 0 to 100. */
    private var progress = 0f

    private val coverPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val maskPaint = Paint().apply { color = 0x99000000.toInt() }
    private val source = Rect()
    private val target = RectF()

    fun setBitmap(bitmap: Bitmap?) {
        cover = bitmap
        invalidate()
    }

    fun setCoverBitmap(bitmap: Bitmap?) = setBitmap(bitmap)

    /** progress: 0 to 100, outside values are clamped. */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        target.set(0f, 0f, width.toFloat(), height.toFloat())
        cover?.takeIf { !it.isRecycled }?.let {
            // centre crop: the cover fills the view, the overflowing side is cut evenly
            val scale = maxOf(width / it.width.toFloat(), height / it.height.toFloat())
            val w = (width / scale).toInt()
            val h = (height / scale).toInt()
            source.set((it.width - w) / 2, (it.height - h) / 2, (it.width + w) / 2, (it.height + h) / 2)
            canvas.drawBitmap(it, source, target, coverPaint)
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height * (1 - progress / 100f), maskPaint)
    }
}
