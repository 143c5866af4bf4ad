package com.oblatix.adsdk.biz.loader.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.oblatix.adsdk.R
import com.oblatix.adsdk.util.Utils

/**
 * 开屏自定义的倒计时按钮
 */
class SplashCountDownView(context: Context?, attrs: AttributeSet?) : View(context, attrs), AdCountDownView {
    private var countDownStart: Long = 0 // 倒计时开始时间的毫秒数
    private var countDown = 0 // 需要倒计时多少毫秒
    private var countDownOver = false
    private val backPaint: Paint = Paint()
    private var arcRect: RectF? = null
    private val arcPaint: Paint = Paint()
    private val textPaint: Paint = Paint()
    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }

        // Zero means never started or stopped. Returning here also ends the postInvalidateDelayed
        // loop.
        if (countDown == 0) {
            return
        }

        // 计算总共的时间
        val now = System.currentTimeMillis()
        var timeSum = now - countDownStart
        if (timeSum > countDown) {
            timeSum = countDown.toLong()
            // Elapsed time is clamped so radio never goes negative.
            countDownOver = true
        }
        // Remaining fraction. With countDown=5000 and 1250 ms elapsed, radio is 0.75 and the arc
        // sweeps 270°.
        val radio = 1 - (timeSum / countDown.toFloat())

        // 画背景
        canvas.drawCircle(
            (measuredWidth / 2).toFloat(),
            (measuredHeight / 2).toFloat(), (measuredWidth / 2).toFloat(), backPaint
        )

        // Built once from the first measured size, so later size changes do not move the arc.
        if (arcRect == null) {
            arcRect = RectF(
                Utils.dip2px(context, 1f).toFloat(),
                Utils.dip2px(context, 1f).toFloat(),
                measuredWidth.toFloat() - Utils.dip2px(context, 1f),
                measuredHeight.toFloat() - Utils.dip2px(context, 1f)
            )
        }

        // 画文字
        val text = resources.getString(R.string.ad_sdk_skip)
        val textWidth = textPaint.measureText(text)
        // ascent is negative, so subtracting half of descent+ascent from the centre puts the
        // text's vertical middle on the view centre.
        val textHeight = textPaint.descent() + textPaint.ascent()
        canvas.drawText(
            text,
            (measuredWidth / 2 - textWidth / 2).toFloat(),
            (measuredHeight / 2 - textHeight / 2).toFloat(),
            textPaint
        )

        // 画弧
        if (!countDownOver) {
            // Starts at 12 o'clock. The arc shrinks as time runs out.
            canvas.drawArc(arcRect!!, -90f, 360 * radio, false, arcPaint)
            // Redraws about every 50 ms until the countdown is over or stopped.
            postInvalidateDelayed(50)
        }
    }

    override fun startCountDown(countDownTime: Int) {
        // Later calls are ignored. stopCountDown() leaves countDownStart non-zero, so a stopped
        // view cannot be restarted.
        if (countDownStart != 0L || countDown != 0) {
            return
        }
        countDownStart = System.currentTimeMillis()
        countDown = countDownTime
        invalidate()
    }

    override fun stopCountDown() {
        countDown = 0
    }

    init {
        with(backPaint) {
            isAntiAlias = true
            color = ContextCompat.getColor(getContext(), R.color.ad_sdk_skip_bg)
            style = Paint.Style.FILL
        }
        with(arcPaint) {
            isAntiAlias = true
            color = ContextCompat.getColor(getContext(), R.color.ad_sdk_skip_progress)
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = Utils.dip2px(context, 2f).toFloat()
        }
        with(textPaint) {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = ContextCompat.getColor(getContext(), R.color.ad_sdk_white)
            textSize = Utils.sp2px(context, 12f).toFloat()
        }
    }
}
