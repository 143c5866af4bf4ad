/*
 * Draws a horizontal speed ruler that the user drags to pick a playback speed from 0.1x to 3.0x in
 * 0.1x steps, with a round readout above a fixed centre line. All drawing and touch logic share
 * one horizontal offset: tick 1 sits under the centre at offset 0, and each tickSpacing the ruler
 * moves left brings the next tick under it. Drags report live speeds through onSpeedChanged. On
 * release the ruler snaps to the nearest tick and reports onSpeedChangeFinished. setMaxSpeed
 * limits how far the ruler may go, and setSpeed positions it from code.
 */
package com.ixsatix.video.clip.edit.view.panel.speed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.performHaptic
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

@SuppressLint("ClickableViewAccessibility")
class SpeedRulerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * These are tick indices, not speeds: tick n stands for n * speedPerTick, so ticks 1 to 30
     * cover 0.1x to 3.0x.
     */
    private val minTick = 1
    private val maxTick = 30
    private val speedPerTick = 0.1f
    /**
     * Tick 1 and every fifth tick get a long line and a label, so ticks 5, 10 and 30 read 0.5x,
     * 1.0x and 3.0x.
     */
    private val ticksPerLabel = 5

    private val shortTickLength = DensityUtils.dp(24)
    private val longTickLength = DensityUtils.dp(34)
    private val tickBaseline = DensityUtils.dp(20)
    private val tickSpacing = DensityUtils.dp(9)
    private val indicatorRadius = DensityUtils.dp(29).toFloat()

    /**
     * Computed once on first read, which onSizeChanged triggers, and not recomputed if the view is
     * resized later.
     */
    private val centerXLazy = lazy(LazyThreadSafetyMode.NONE) { left + width / 2f }
    private val centerX: Float
        get() = centerXLazy.value

    /**
     * The offset span from tick 1 to tick 30 is 29 spacings; clampOffset keeps drag offsets within
     * [-rulerDistance, 0].
     */
    private val rulerDistanceLazy = lazy(LazyThreadSafetyMode.NONE) { (maxTick - minTick).toFloat() * tickSpacing }
    private val rulerDistance: Float
        get() = rulerDistanceLazy.value

    /**
     * These defaults leave drags and reported speeds uncapped until setMaxSpeed sets a limit.
     */
    private var minOffset = -Float.MAX_VALUE
    private var maxSpeed = Float.MAX_VALUE
    private var speedListener: SpeedListener? = null

    /**
     * Ruler shift in pixels; the tick under the centre is minTick - offset / tickSpacing, so an
     * offset of -4.5 spacings gives tick 5.5, i.e. 0.55x. baseOffset holds the offset at the start
     * of a drag and downX the finger's x at touch-down.
     */
    private var offset = 0F
    private var baseOffset = 0F
    private var downX = 0F

    private val fontMetrics: Paint.FontMetrics = Paint.FontMetrics()

    private val tickPaint: Paint
    private val indicatorPaint: Paint
    private val labelPaint: Paint
    private val backgroundPaint: Paint

    /**
     * atMinOffset limits the max-speed toast to one per crossing and latchOnTick limits haptics to
     * one per labelled tick. manualSpeed is set only by setSpeed and makes the readout show the
     * exact fractional speed rather than the nearest tick.
     */
    private var atMinOffset: Boolean = false
    private var latchOnTick: Boolean = false
    private var manualSpeed: Boolean = false

    init {
        tickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            strokeWidth = DensityUtils.dp(2).toFloat()
        }
        labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#B4B8BF")
            textAlign = Paint.Align.CENTER
            textSize = DensityUtils.dp(10).toFloat()
        }
        indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            textSize = DensityUtils.dp(16).toFloat()
            isFakeBoldText = true
        }
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * The bottom fade is painted last so that it covers the ends of the ticks and labels drawn
     * before it.
     */
    override fun onDraw(canvas: Canvas) {
        drawIndicator(canvas)
        drawTicks(canvas)
        drawCenterLine(canvas)
        drawBottomFade(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height comes from heightMeasureSpec: 123dp when the parent gives AT_MOST, otherwise
        // the spec size. The width is always the width spec size.
        val widthMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(heightMeasureSpec)
        val width: Int = if (widthMode == MeasureSpec.AT_MOST) {
            DensityUtils.dp(123)
        } else {
            widthSize
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), width)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient runs from the left edge to the centre, opaque white up to 40% and fully
        // transparent at the centre (0xFFFFFF has zero alpha). MIRROR repeats it reversed on the
        // right half, so ticks fade out towards both sides.
        backgroundPaint.shader = LinearGradient(
            left.toFloat(),
            height.toFloat(),
            centerX,
            height.toFloat(),
            intArrayOf(Color.WHITE, 0xFFFFFF),
            floatArrayOf(.4f, 1f),
            Shader.TileMode.MIRROR
        )
        // Cached so that drawIndicator can centre the readout text vertically in the circle.
        indicatorPaint.getFontMetrics(fontMetrics)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A new touch ends any setSpeed preview, so the readout goes back to showing whole
            // ticks.
            MotionEvent.ACTION_DOWN -> {
                manualSpeed = false
                downX = event.x
            }

            MotionEvent.ACTION_UP -> {
                atMinOffset = false
                // Snaps the nearest tick exactly under the centre without going past the max-speed
                // limit. The result is stored as the start of the next drag.
                val nearestTick = nearestTick
                offset = ((minTick - nearestTick) * tickSpacing).toFloat()
                if (offset <= minOffset) {
                    offset = minOffset
                }
                baseOffset = offset

                invalidate()
                // The snapped tick can round up past maxSpeed, so the reported speed is capped
                // separately from the offset.
                var speed = nearestTick * speedPerTick
                if (speed > maxSpeed) { // 检查是否大于最大值
                    speed = maxSpeed
                }
                speedListener?.onSpeedChangeFinished(speed)
            }

            MotionEvent.ACTION_MOVE -> {
                // The drag is measured from the offset at touch-down, so each new drag continues
                // from where the ruler was left.
                offset = clampOffset(baseOffset + event.x - downX)
                // Past the max-speed limit the ruler is pinned, and the toast shows only on the
                // first MOVE that crosses the limit until the finger comes back.
                if (offset < minOffset) {
                    if (!atMinOffset) {
                        showToastByRes(R.string.video_edit_cannot_speed_larger)
                    }
                    offset = minOffset
                    atMinOffset = true
                } else {
                    atMinOffset = false
                }
                invalidate()

                var speed = nearestTick * speedPerTick
                if (speed > maxSpeed) { // 检查是否大于最大值
                    speed = maxSpeed
                }
                speedListener?.onSpeedChanged(speed)
                // Haptics use the exact fractional position, not the rounded tick, so they fire as
                // a labelled tick passes within 0.1 tick of the centre.
                if (shouldVibrateOnTick(minTick - offset / tickSpacing)) {
                    performHaptic()
                }
            }
        }
        // Every event is consumed so that the view receives the whole gesture. ACTION_CANCEL
        // matches no branch, so it triggers no snap or finished callback.
        return true
    }

    private fun drawCenterLine(canvas: Canvas) {
        tickPaint.color = Color.BLACK
        canvas.drawLine(
            centerX, height - tickBaseline.toFloat(), centerX, (height - tickBaseline - longTickLength).toFloat(), tickPaint
        )
    }

    private fun drawSpeedLabel(canvas: Canvas, speed: Float, tickX: Float) {
        // The text baseline is the bottom edge of the view, below the tick baseline, and CENTER
        // alignment centres the label on the tick.
        canvas.drawText("%.1fx".format(speed), tickX, height.toFloat(), labelPaint)
    }

    private fun drawBottomFade(canvas: Canvas) {
        canvas.drawRect(0f, (height - DensityUtils.dp(55)).toFloat(), width.toFloat(), height.toFloat(), backgroundPaint)
    }

    private fun drawTicks(canvas: Canvas) {
        tickPaint.color = Color.parseColor("#B4B8BF")
        (minTick..maxTick).forEach {
            val tickX = centerX + (it - minTick) * tickSpacing + offset
            if (it == minTick || it % ticksPerLabel == 0) {
                val speed = it * speedPerTick
                drawSpeedLabel(canvas, speed, tickX)
                drawTick(canvas, tickX, true)
            } else {
                drawTick(canvas, tickX, false)
            }
        }
    }

    private fun drawTick(canvas: Canvas, tickX: Float, long: Boolean) {
        val length = if (long) longTickLength else shortTickLength
        canvas.drawLine(tickX, (height - tickBaseline).toFloat(), tickX, (height - tickBaseline - length).toFloat(), tickPaint)
    }

    private fun drawIndicator(canvas: Canvas) {
        // After setSpeed the readout shows the exact position: setSpeed(1.25) puts tick 12.5 under
        // the centre. Otherwise it shows the snapped tick.
        val tickNumber: Float = if (manualSpeed) {
            minTick - offset / tickSpacing
        } else {
            nearestTick.toFloat()
        }

        indicatorPaint.color = Color.parseColor("#33383E")
        canvas.drawCircle(centerX, indicatorRadius, indicatorRadius, indicatorPaint)

        indicatorPaint.color = Color.WHITE

        // Two decimals are used only when the position is more than 0.1 tick from a whole tick:
        // 12.5 shows 1.25x, while 12.05 shows 1.2x.
        val isNearToInt = (tickNumber.roundToInt() - tickNumber).absoluteValue < speedPerTick
        val fmt = if (isNearToInt) "%.1fx" else "%.2fx"
        val speedStr = fmt.format(tickNumber * speedPerTick)
        // Shifting the baseline by the midpoint of the top and bottom metrics centres the text on
        // the circle's centre.
        canvas.drawText(speedStr, centerX, indicatorRadius - (fontMetrics.bottom + fontMetrics.top) / 2, indicatorPaint)
    }

    // Rounds the current tick position up once its fractional part reaches 0.55.
    private val nearestTick: Int get() {
        val tickNumber = minTick - offset / tickSpacing
        // Float % takes the fractional part, so a position of 5.5 gives tick 5 and 5.6 gives tick
        // 6.
        return if (tickNumber % 1f < 0.55f) {
            tickNumber.toInt()
        } else {
            (tickNumber + 1).toInt()
        }
    }

    /**
     * These are the speeds of tick 1 and tick 30, 0.1x and 3.0x.
     */
    fun getRulerRange(): Pair<Float, Float> =
        Pair(minTick * speedPerTick, maxTick * speedPerTick)

    fun setMaxSpeed(speed: Float) {
        // Speeds above the last tick (3.0x) are ignored and any earlier limit stays. A valid limit
        // becomes an offset: 2.0x gives (1 - 20) * tickSpacing, which stops the ruler with tick 20
        // under the centre.
        if (speed / speedPerTick > maxTick) {
            return
        }
        maxSpeed = speed
        minOffset = (minTick - speed / speedPerTick) * tickSpacing
    }

    fun setOnSpeedListener(listener: SpeedListener) {
        speedListener = listener
    }

    fun setSpeed(speed: Float) {
        manualSpeed = true
        // This inverts the tick formula. The result is not clamped to the ruler or to maxSpeed,
        // and no listener is called.
        baseOffset = (minTick - (speed / speedPerTick)) * tickSpacing
        offset = baseOffset
        invalidate()
    }

    /**
     * An offset of 0 keeps tick 1 from moving right of the centre, and -rulerDistance keeps tick
     * 30 from moving left of it.
     */
    private fun clampOffset(offset: Float): Float = min(0f, max(-rulerDistance, offset))

    // Returns true only once each time the ruler reaches a labelled tick.
    private fun shouldVibrateOnTick(tickNumber: Float): Boolean {
        val nearestTick = tickNumber.roundToInt()
        // A tick counts as reached when the position is within 0.1 tick of tick 1 or of a multiple
        // of 5.
        return if ((nearestTick - tickNumber).absoluteValue < speedPerTick && (nearestTick == minTick || nearestTick % ticksPerLabel == 0)) {
            if (!latchOnTick) {
                latchOnTick = true
                true
            } else {
                false
            }
        } else {
            // Leaving that window re-arms the latch for the next labelled tick.
            latchOnTick = false
            false
        }
    }

    interface SpeedListener {
        fun onSpeedChanged(speed: Float)
        fun onSpeedChangeFinished(speed: Float)
    }
}
