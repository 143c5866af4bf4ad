package com.ixsatix.painter.editor.element.imagebox.render

import android.graphics.Bitmap
import android.graphics.RectF
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

/**
 * Applies an image box's effects (strokes, fills, shadows). They are drawn by the native effects
 * library (gdcanvasview), which is not here, so no effect result is made and the renderer draws the
 * plain content.
 */
class EffectProcessor {

    class EffectResult(private val effectBitmap: Bitmap?, private val effectRectF: RectF?, private val fixScale: Float) {
        fun getEffectBitmap(): Bitmap? = effectBitmap

        fun getEffectRectF(): RectF? = effectRectF

        fun getFixScale(): Float = fixScale
    }

    fun applyEffects(
        element: ImageBoxElementModel,
        isGenerate: Boolean,
        bitmap: Bitmap,
        maskBitmap: Bitmap?,
        colorBitmap: Bitmap?
    ): EffectResult? = null
}
