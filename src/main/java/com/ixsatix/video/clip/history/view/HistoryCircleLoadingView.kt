/*
 * Draws a spinner made of a faint full ring and a 75-degree white arc that turns once per second.
 * The animator runs only while the view is attached. It writes the angle into degrees and
 * invalidates, and onDraw rotates the canvas by that angle before drawing the arc.
 */
package com.ixsatix.video.clip.history.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.ixsatix.video.clip.base.DensityUtils

class HistoryCircleLoadingView : View {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val paint by lazy {
        Paint().apply {
            strokeWidth = DensityUtils.dp(3).toFloat()
            color = Color.WHITE
            style = Paint.Style.STROKE
            alpha = 255
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
    }

    val backgroundPaint by lazy {
        Paint().apply {
            strokeWidth = DensityUtils.dp(3).toFloat()
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = Color.WHITE
            alpha = (0.3f * 255).toInt()
        }
    }

    var degrees = 0f
    val rectWidth = DensityUtils.dp(10)

    var circleAnim: ValueAnimator? = null

    private fun startAnimation() {
        // A new animator is created on each attach, and stopAnimation cancels it on detach.
        circleAnim = ValueAnimator.ofFloat(0f, 360f)
        circleAnim?.run {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                degrees = animation.animatedValue as Float
                postInvalidate()
            }
            start()
        }
    }

    private fun stopAnimation() {
        circleAnim?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2F
        val centerY = height / 2F
        // Subtracting the stroke width keeps the stroke, which is drawn centered on the path,
        // inside the smaller side. A 48 px square view with a 6 px stroke gives a radius of (48 -
        // 6) / 2 = 21.
        val radius = (width.coerceAtMost(height) - backgroundPaint.strokeWidth) / 2
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)
        // The ring is drawn before this rotation, so only the arc appears to move.
        canvas.rotate(degrees, centerX, centerY)
        rectF.set(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius,
        )
        canvas.drawArc(rectF, 0f, 75f, false, paint)

    }

    /**
     * This rectangle is reused on every frame so onDraw allocates nothing.
     */
    private val rectF = RectF()
}
