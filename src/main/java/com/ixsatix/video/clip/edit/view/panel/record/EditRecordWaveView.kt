/*
 * Draws a live recording waveform as a rounded box that grows from the recording start position to
 * the playhead, with one vertical line per pixel column. setAudioData turns each batch of samples
 * into per-pixel peak heights and shifts them onto the end of waveHeights, dropping the oldest
 * values. bind must be called first: it fixes zoom and startTime and then follows the player's
 * current time. Each time change or data batch recomputes waveRect and scrollX, and onDraw reads
 * heights backwards from the box's right edge.
 */
package com.ixsatix.video.clip.edit.view.panel.record

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlin.math.abs
import kotlin.math.max

/**
 * @Description 音波
 */
class EditRecordWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Drawn last as the outline; its width also insets waveRect so the outline stays inside the
     * box.
     */
    private val strokePaint = Paint().apply {
        color = resources.getColor(R.color.blue_2254F4)
        style = Paint.Style.STROKE
        strokeWidth = DensityUtils.dp(2f).toFloat()
        isAntiAlias = true
    }

    private val borderPaint = Paint().apply {
        color = resources.getColor(R.color.white)
        style = Paint.Style.STROKE
        strokeWidth = 1f
        isAntiAlias = true
    }

    private val fillPaint = Paint().apply {
        color = context.resources.getColor(R.color.music_color)
        style = Paint.Style.FILL_AND_STROKE
        isAntiAlias = true
    }

    private val waveRect = RectF()
    private val cornerRadius = DensityUtils.dp(4).toFloat()
    private var startTime = 0L
    private var lastDataTime = 0L
    private var currentTime = 0L
    private var zoom = 1f

    /**
     * Newest height is last; onDraw maps index size - i to i pixels left of waveRect.right.
     */
    private val waveHeights: MutableList<Int> = MutableList(Screen.halfWidth * 3 / 2) { 0 } //1.5倍半屏宽度
    /**
     * Scratch buffer for merging new heights in setAudioData; it is then copied into waveHeights.
     */
    private val displayHeights: MutableList<Int> = MutableList(waveHeights.size) { 0 }

    init {
        // updateWaveRect adds paddingLeft to the start position, so frame 0 lies half a screen in
        // from the scroll origin.
        setPadding(Screen.halfWidth, 0, Screen.halfWidth, 0)
    }

    private fun computeWaveHeights(shorts: ShortArray, count: Int): List<Int> = ArrayList<Int>(count).also { heights ->
            val step = shorts.size / count
            // Fewer samples than requested points gives a step of 0, and an empty list is
            // returned.
            if (step <= 0) {
                return heights
            }
            var max = 0
            for (i in shorts.indices) {
                if (heights.size == count) {
                    break
                }
                // Buckets of step samples each; e.g. 1000 samples and count 3 give step 333,
                // buckets 0..332, 333..665 and 666..998, and sample 999 is dropped by the break.
                if (i % step == 0) {
                    max = 0
                }
                val value = abs(shorts[i].toInt())
                if (value > max) {
                    max = value
                }
                if ((i + 1) % step == 0 || i + 1 == shorts.size) {
                    // The bucket peak is scaled to view height with a minimum of 1 px, e.g. peak
                    // 16383 at height 100 gives 49.
                    heights.add(((max.toFloat() / Short.MAX_VALUE) * height).toInt().takeIf { it >= 1 } ?: run { 1 })
                }
            }
        }

    private fun updateWaveRect() {
        // The playhead sits at scrollX plus the half-screen padding, which is where the box's
        // right edge goes.
        scrollX = durationToFrameCount(currentTime, zoom)
        waveRect.right = scrollX + Screen.halfWidth - strokePaint.strokeWidth
        // The left edge is the recording start, or just left of the visible area when the start
        // has scrolled off-screen.
        waveRect.left = max(durationToFrameCount(startTime, zoom).toFloat() + paddingLeft, scrollX - cornerRadius) + strokePaint.strokeWidth
        waveRect.bottom = height.toFloat() - strokePaint.strokeWidth / 2
        waveRect.top = strokePaint.strokeWidth / 2

        invalidate()
    }

    private fun setCurrentTime(time: Long) {
        currentTime = time
        updateWaveRect()
    }

    fun setAudioData(data: ShortArray, dataTime: Long) {
        if (data.isEmpty()) {
            return
        }
        //时间差与数据时间差的差值，作为点个数
        val count = max(1, durationToFrameCount(dataTime - lastDataTime, zoom))
        val newHeights = computeWaveHeights(data.copyOf(), count)
        var newIndex = newHeights.size - 1
        var oldIndex = waveHeights.size - 1
        // Fills from the end: all new heights first, then the newest old ones, so the list keeps a
        // fixed size.
        for (i in displayHeights.size - 1 downTo 0) {
            if (newIndex >= 0) {
                displayHeights[i] = newHeights[newIndex--]
            } else {
                displayHeights[i] = waveHeights[oldIndex--]
            }
        }
        waveHeights.run {
            clear()
            addAll(displayHeights)
        }
        updateWaveRect()
        lastDataTime = dataTime
    }

    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        zoom = viewModel.scale
        startTime = viewModel.playerViewModel.getCurrentTime()
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(lifecycleOwner, Observer<Long> { time ->
            this@EditRecordWaveView.setCurrentTime(time)
        })
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn before layout or before the playhead passes the start.
        if (waveRect.bottom <= 0 || waveRect.left >= waveRect.right) {
            return
        }
        val radius = cornerRadius
        canvas.drawRoundRect(waveRect, radius, radius, fillPaint)
        for (i in 1 until waveRect.width().toInt()) {
            // Each line is centered vertically around half of waveRect.bottom.
            val top = (waveRect.bottom - waveHeights[waveHeights.size - i]) * 0.5f
            val bottom = (waveRect.bottom + waveHeights[waveHeights.size - i]) * 0.5f
            canvas.drawLine(waveRect.right - i, top, waveRect.right - i, bottom, borderPaint)
        }
        canvas.drawRoundRect(waveRect, radius, radius, strokePaint)
    }
}
