/*
 * Time ruler drawn under a timeline. It turns its scroll position and scale into a visible time
 * window, picks a tick interval for that scale, and draws time labels with dots halfway between
 * them. bindTimeline feeds it from the main edit view model and bindCheckpoints from a checkpoint
 * panel; both act through duration, scale and scrollX. Each scroll or duration change recomputes
 * the window in refreshVisibleRange, which invalidates so onDraw uses the new range.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditCheckpointViewModel
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

/**
 *@Description: 标尺
 *
 */
class EditCalibrationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Snaps a step in seconds to 1, 2, 5, 10 or 15 frames of minStep, and anything above 15 frames
     * up to whole seconds. For example, 0.2 s lies between 5 and 10 frames and becomes 10/30 s,
     * while 4.3 s becomes 5 s.
     */
    private fun roundToTickStep(input: Float): Float {
        val unit = minStep
        return when {
            input <= unit -> unit
            input <= 2 * unit -> 2 * unit
            input <= 5 * unit -> 5 * unit
            input <= 10 * unit -> 10 * unit
            input <= 15 * unit -> 15 * unit
            else -> ceil(input)
        }
    }

    var duration: Long = 0L
        set(value) {
            if (field != value) {
                field = value
                refreshVisibleRange()
            }
        }
    /**
     * Assigning scale does not redraw by itself. The new value is used on the next
     * refreshVisibleRange, which setScrollX or a duration change triggers.
     */
    var scale: Float = 1F

    private var visibleStart: Long = 0L
    private var visibleEnd: Long = 0L

    private val minStep = 1f / 30f

    private var tickInterval: Float = 2000F

    private val textPaintLazy: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = DensityUtil.sp2px(context, 9f).toFloat()
            color = Color.parseColor("#9b9ca1")
            textAlign = Paint.Align.CENTER
        }
    }

    private val dotPaintLazy: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.gray_d6d9dd)
        }
    }

    private val dotRadius: Float = DensityUtil.dp(context, 1.5f)

    init {
        // onDraw shifts every tick right by paddingLeft, and refreshVisibleRange measures scrollX
        // against the same padding.
        setPadding(Screen.halfWidth, 0, Screen.halfWidth, 0)
    }

    private fun refreshVisibleRange() {
        val start = frameToDurationMs((scrollX - paddingLeft), scale)
        val end = frameToDurationMs((scrollX + paddingRight), scale)
        visibleStart = max(0L, start)
        visibleEnd = min(end, duration)
        // The raw step is 2 / scale seconds, converted to ms after rounding. Scale 10 gives 0.2 s,
        // which rounds to 10 frames, so ticks fall every 333.33 ms.
        tickInterval = roundToTickStep(2 / scale) * 1000
        invalidate()
    }

    /**
     * 主轨道显示标尺
     */
    fun bindTimeline(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        viewModel.elementsObservable.observe(lifecycleOwner) {
            duration = it.maxEndTime()
        }
        viewModel.scaleObservable.observe(lifecycleOwner) {
            scale = it
        }
        viewModel.selectedIndexObservable.observe(lifecycleOwner) {
            scrollX = it
        }
    }

    /**
     * 显示关键帧标尺
     */
    fun bindCheckpoints(
        lifecycleOwner: LifecycleOwner,
        viewModel: EditViewModel,
        checkpointViewModel: EditCheckpointViewModel
    ) {
        val element = viewModel.currentElement
        duration = element?.duration ?: 0L
        checkpointViewModel.scaleObservable.observe(lifecycleOwner) {
            scale = it
            scrollX = durationToFrameCount(checkpointViewModel.position, scale)
        }
        checkpointViewModel.positionLiveData.observe(lifecycleOwner) {
            scrollX = durationToFrameCount(it, scale)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Starts at the multiple of tickInterval at or before visibleStart, so ticks stay aligned
        // to fixed times while scrolling.
        var time = (visibleStart / tickInterval).toInt() * tickInterval
        while (time <= visibleEnd) {
            val tickTime = ceil(time)
            // A remainder of at most 1 ms counts as a whole second. With 333.33 ms ticks, 999.99
            // ceils to 1000 and shows seconds, while 333.33 ceils to 334 and shows round(334 /
            // 33.33) = 10f.
            val label = if (tickTime % 1000 <= 1) {
                TimeFormatter.formatSeconds((tickTime / 1000).toInt())
            } else {
                "${round((tickTime % 1000) / (minStep * 1000)).toInt()}f"
            }
            val fm: Paint.FontMetrics = textPaintLazy.fontMetrics
            // Baseline offset that centres the font box vertically on the view's middle.
            val textTop = measuredHeight * 0.5f + ((fm.bottom - fm.top) / 2 - fm.bottom)
            canvas.drawText(
                label,
                ((durationToFrameCount(time.toLong(), scale)) + paddingLeft).toFloat(),
                textTop,
                textPaintLazy
            )
            val dotTime = time + tickInterval * 0.5f
            // Leaves the loop before drawing a dot past visibleEnd, so the last tick has no
            // trailing dot.
            if (dotTime > visibleEnd) break
            canvas.drawCircle(
                ((durationToFrameCount(dotTime.toLong(), scale)) + paddingLeft).toFloat(),
                measuredHeight * 0.5f,
                dotRadius,
                dotPaintLazy
            )
            time += tickInterval
        }
    }

    override fun setScrollX(value: Int) {
        super.setScrollX(value)
        refreshVisibleRange()
    }
}
