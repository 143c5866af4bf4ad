package com.ixsatix.foundations.sdk.imageloader.widget.roundedimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView drawn inside a rounded rectangle, each corner with its own radius, with an optional
 * border along its edge. Corners: 0 top left, 1 top right, 2 bottom right, 3 bottom left.
 */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private val radii = FloatArray(4)
    private var borderWidth = 0f
    private val path = Path()
    private val rect = RectF()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    fun setCornerRadius(radius: Float) {
        radii.fill(radius)
        invalidate()
    }

    fun setCornerRadius(corner: Int, radius: Float) {
        radii[corner] = radius
        invalidate()
    }

    fun setBorderWidth(width: Float) {
        borderWidth = width
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, floatArrayOf(radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]), Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
        if (borderWidth > 0f) {
            // The stroke is centred on the edge, so drawn at double width its inner half shows.
            borderPaint.strokeWidth = borderWidth * 2
            canvas.drawPath(path, borderPaint)
        }
    }
}
