/*
 * Draws a round progress indicator: a faint full ring, a bright arc sweeping clockwise from the
 * top by the current percentage, and a small filled square in the centre. setProgress stores the
 * value and invalidates so onDraw redraws with it, and one paint serves both the arc and the
 * square.
 */
package com.ixsatix.video.clip.history.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ixsatix.video.clip.base.DensityUtils

class HistoryCircleProgressView  : View {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * A percentage, so the default of 50 sweeps half the circle.
     */
    private var progress: Float = 50f

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    val paint: Paint by lazy {
        Paint().apply {
            strokeWidth = DensityUtils.dp(3).toFloat() // 设置线的宽度
            color = Color.WHITE // 设置线的颜色
            style = Paint.Style.STROKE // 设置非填充样式
            alpha = 255 // 设置不透明
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
    }

    val backgroundPaint: Paint by lazy {
        Paint().apply {
            strokeWidth = DensityUtils.dp(3).toFloat()
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            alpha = 76
        }
    }

    val rectWidth = DensityUtils.dp(10)

    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width
        val height = height
        val centerX = width / 2f
        val centerY = height / 2f
        // The stroke is centred on the path, so subtracting it keeps the ring inside the view: a
        // 40x50 px view with a 6 px stroke gives a radius of (40 - 6) / 2 = 17.
        val radius = (width.coerceAtMost(height) - backgroundPaint.strokeWidth) / 2
        // 绘制背景圆圈
        canvas.drawCircle(centerX, centerY, radius.toFloat(), backgroundPaint)

        // 绘制进度弧形
        rect.set(
            centerX - radius, centerY - radius, centerX + radius, centerY + radius
        )
        // The sweep is progress / 100 * 360, so 25 gives 90 degrees starting from -90 and ending
        // at three o'clock.
        canvas.drawArc(rect, -90f, progress / 100 * 360, false, paint)

        // 画小矩形
        paint.style = Paint.Style.FILL

        // rectWidth is an Int, so rectWidth / 2 rounds down: a 25 px side gives 12 on each side of
        // the centre, which draws a 24 px square.
        canvas.drawRect(
            centerX - rectWidth / 2,
            centerY - rectWidth / 2,
            centerX + rectWidth / 2,
            centerY + rectWidth / 2,
            paint
        )

        // Restores the shared paint, otherwise the next onDraw would draw the arc as a filled
        // shape.
        paint.style = Paint.Style.STROKE
    }

}
