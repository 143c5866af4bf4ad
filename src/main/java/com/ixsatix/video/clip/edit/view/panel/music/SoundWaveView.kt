/*
 * Draws an audio waveform as one filled path of vertical bars, added left to right. Raw 16-bit
 * samples from addSamples collect in a running sum and count. When the timestamp moves more than
 * 100 past the last flush, sampleAmplitude turns them into a smoothed amplitude and appends a bar.
 * addPoint and addPoints append bars whose amplitudes are already computed. onDraw stretches the
 * path horizontally by scale and shifts it so startTime is at the left edge.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.durationToFrameCount
import java.util.concurrent.LinkedBlockingDeque
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class SoundWaveView : View {

    /**
     * Holds at most two recent amplitudes, and the drawn value is their integer mean: a reading of
     * 61 after 40 draws 50.
     */
    private val recentValues = LinkedBlockingDeque<Int>()
    /**
     * Bars are added to this path once and never rebuilt, so each bar's height uses the view
     * height at the moment it is added.
     */
    private val wavePath = Path().apply { fillType = Path.FillType.WINDING }

    private val defaultHeight = DensityUtils.dp(50)

    private var waveColor = Color.BLACK

    private val wavePaint = Paint().apply {
        color = waveColor
        strokeWidth = 5F
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    var startTime: Long = 0L
        set(value) {
            field = value
            invalidate()
        }

    @Volatile
    private var lastFlushTime: Long = 0L
    /**
     * Holds each bar's time and amplitude; only the last entry is read, to join the next bar to
     * it.
     */
    private val points: MutableList<Pair<Long, Int>> = mutableListOf()

    var duration: Long = 0
        set(value) {
            field = value
            durationWidth = durationToFrameCount(value, scale)
            requestLayout()
        }
    var durationWidth: Int = 0
        private set

    var readValueSum = 0
    var readValueCount = 0

    var scale = 1F
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        readStyleAttributes(context, attributeSet, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        readStyleAttributes(context, attributeSet, defStyleAttr)
    }

    /**
     * Moves to the previous bar's top, draws the new bar from top to bottom, then goes back to the
     * previous bar's bottom, so the fill covers the span between the two bars. It must run before
     * the new pair is added to points. With height 100 and amplitude 100, the half-height is 47
     * and the bar runs from y 3 to 97.
     */
    private fun drawBar(time: Long, amplitude: Int) {
        moveToLastBar()
        val centerY = height * 0.5F
        val barMaxHeight = height * 0.45F

        val x = durationToFrameCount(time).toFloat()
        val prev = x
        val maxHeight = (2 + amplitude * barMaxHeight / 100).toFloat()
        wavePath.lineTo(prev, centerY - maxHeight)
        wavePath.lineTo(prev, centerY + maxHeight)
        lineToLastBar()
    }

    var count = 0

    private fun readStyleAttributes(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) {
        val arr = context.obtainStyledAttributes(attributeSet, R.styleable.SoundWaveView, defStyleAttr, defStyleAttr)

        waveColor = arr.getColor(R.styleable.SoundWaveView_sound_color, Color.GRAY)
        wavePaint.color = waveColor

        arr.recycle()
    }

    fun setWaverColor(@ColorInt color: Int) {
        waveColor = color
        wavePaint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = System.currentTimeMillis()
        // The path is kept in unscaled units, and scale stretches it only horizontally. The
        // translate is applied before scaling, so the x for startTime lands at 0.
        canvas.scale(scale, 1F)
        canvas.translate(-durationToFrameCount(startTime).toFloat(), 0F)
        canvas.drawPath(wavePath, wavePaint)

        count++
        val need = System.currentTimeMillis() - now
    }

    fun updateScale(value: Float) {
        // Clamps the value to 0.01..60, so 100 becomes 60 and 0 becomes 0.01.
        scale = min(60F, max(0.01F, value))
        durationWidth = durationToFrameCount(duration, scale)
        requestLayout()
    }

    fun addPoints(data: List<Pair<Long, Int>>) {
        data.forEach {
            addPoint(it.first, it.second, false)
        }
        invalidate()
    }

    fun addSamples(samples: List<Short>, timestamp: Long) {
        // Batches with a non-positive timestamp or no samples are ignored.
        if (timestamp > 0 && samples.isNotEmpty()) {
            // Flushes before this batch is added, so the new bar averages only earlier samples but
            // is stamped with this timestamp. With the last flush at 0, a batch at 150 flushes,
            // and the next flush needs a timestamp above 250.
            if (timestamp - lastFlushTime > 100) {
                lastFlushTime = timestamp
                sampleAmplitude()
            }

            for (sample in samples) {
                readValueSum += abs(sample.toInt())
                readValueCount += 1
            }
        }
    }

    // Turns the mean of the collected samples into a 0..100 amplitude, averaged with the previous reading.
    private fun sampleAmplitude() {
        val count = readValueCount
        val sum = readValueSum
        var amplitude = 0
        if (count != 0 && sum != 0) {
            // Scales the mean magnitude of the 16-bit samples to 0..100; a mean of 3277
            // gives 50, and any mean of 6554 or more is capped at 100.
            amplitude = abs(sum / count).toFloat().let {
                min(it / 32767 * 500, 100F)
            }.toInt()
        }

        if (recentValues.size >= 2) {
            recentValues.removeFirst()
        }
        recentValues.put(amplitude)

        val amp = recentValues.sum() / recentValues.size

        // Resets the totals so the next bar averages only samples that arrive after this flush.
        readValueSum = 0
        readValueCount = 0
        drawBar(lastFlushTime, amp)
        points.add(Pair(lastFlushTime, amp))
        invalidate()
    }

    /**
     * Draws the given amplitude as is, without the two-value averaging in recentValues. addPoints
     * passes false so the view invalidates only once per list.
     */
    fun addPoint(time: Long, amplitude: Int, invalidate: Boolean = true) {
        drawBar(time, amplitude)
        points.add(Pair(time, amplitude))
        if (invalidate) {
            invalidate()
        }
    }

    private fun lineToLastBar() {
        val lastBar = points.lastOrNull()
        if (lastBar != null) {
            val last = lastBar.first
            val amplitude = lastBar.second
            val x = durationToFrameCount(last)
            wavePath.lineTo(x.toFloat(), height * 0.5F + (height * 0.45F * amplitude / 100 + 2))
        }
    }

    private fun moveToLastBar() {
        val lastBar = points.lastOrNull()
        if (lastBar != null) {
            val last = lastBar.first
            val amplitude = lastBar.second
            val x = durationToFrameCount(last)
            wavePath.moveTo(x.toFloat(), height * 0.5F - (height * 0.45F * amplitude / 100 + 2))
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val width = when (widthMode) {
            // AT_MOST and EXACTLY take the parent's size. Only UNSPECIFIED falls back to
            // durationWidth, or to defaultHeight for the height.
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> widthSize
            else -> durationWidth
        }

        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val height = when (heightMode) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> heightSize
            else -> defaultHeight
        }

        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Seeds the path at the left middle only while it is empty. The first bar has no previous
        // bar to move to, so it is joined from this point.
        if (wavePath.isEmpty) {
            wavePath.moveTo(0F, h / 2F)
        }
    }
}
