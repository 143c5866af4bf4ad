/*
 * Draws an audio waveform as one filled path of vertical bars joined edge to edge, each bar sized
 * from a 0 to 100 value at a time offset. Points are appended one at a time: each new point
 * extends the shared path from the previous point, so drawing only replays that path. At draw time
 * the canvas is stretched horizontally by scale and shifted left by startTime, which lets the
 * owner zoom and scroll. bind fits the whole duration into the screen width, while bindCheckpoint
 * follows a scale observed from a checkpoint model.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.lifecycle.LifecycleOwner
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.view.panel.main.EditClipSliderView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditCheckpointViewModel
import kotlin.math.max
import kotlin.math.min

class EditMusicClipWaveView : View {
    private var durationWidth = 0
    private var duration = 0L
    /**
     * Left edge of the visible window as a time offset. Changing it redraws with the path shifted
     * left.
     */
    var startTime = 0L
        set(value) {
            field = value
            invalidate()
        }

    var readValueSum = 0//当前点数据值和
    var readValueCount = 0//当前点集的数据个数
    /**
     * Increases by one on every onDraw.
     */
    var count = 0
    private var waveColor = Color.BLACK
    /**
     * Points already drawn, in the order added. The last one is where the next segment starts.
     */
    private val points = ArrayList<Pair<Long, Int>>()
    private val path = Path().apply {
        fillType = Path.FillType.WINDING
    }
    private val paint = Paint().apply {
        color = waveColor
        strokeWidth = 5f//线条宽度
        style = Paint.Style.FILL//画笔风格
        isAntiAlias = true//抗锯齿
    }

    private val defaultHeight = DensityUtils.dp2px(50)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readStyleAttributes(context, attrs, 0)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readStyleAttributes(context, attrs, defStyleAttr)
    }

    /**
     * 横向绘制缩放比例，限制在 0.01 到 60 之间
     */
    var scale = 1f
        set(value) {
            // For example, 100 becomes 60 and 0.001 becomes 0.01, and an infinite value from a
            // zero width also becomes 60. The width at the new scale is recomputed and a new
            // layout is requested.
            field = min(60f, max(0.01f, value))
            durationWidth = durationToFrameCount(duration, field)
            requestLayout()
        }

    private fun readStyleAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.SoundWaveView,
                defStyleAttr,
                defStyleAttr
        )
        // Falls back to gray when the attribute is absent. The context-only constructor skips this
        // step and keeps black.
        waveColor = a.getColor(R.styleable.SoundWaveView_sound_color, Color.GRAY)
        paint.color = waveColor
        a.recycle()
    }

    /**
     * Builds a quad from the last stored point's top to the new offset's top and bottom, then back
     * to the last point's bottom. It must run before the point is stored, or the quad would start
     * at the new point itself. The half-height is 45% of the view height times value/100, plus 2
     * px. With height 100 and value 50, the bar spans 50 ± 24.5. Height is read at call time, so
     * points added before the view has a size use height 0.
     */
    private fun drawWaveSegment(offset: Long, value: Int) {
        moveToLastTop()
        val centerHeight = height * .5f
        val waveValue =
                (height * .45f) * value.toFloat() / 100 + 2//波浪半高
        // This x is unscaled, because onDraw applies scale to the canvas.
        val offsetX = durationToFrameCount(offset).toFloat()//(线性)波浪横向offset

        path.apply {
            lineTo(offsetX, centerHeight - waveValue)
            lineTo(offsetX, centerHeight + waveValue)
            lineToLastBottom()
        }
    }

    private fun lineToLastBottom() {
        val point = points.lastOrNull() ?: return
        val offset = point.first
        val value = point.second
        val offsetX = durationToFrameCount(offset)//画布上横向开始坐标
        val centerHeight = height * .5f
        val waveValue =
                (height * .45f) * value.toFloat() / 100 + 2//波浪半高
        path.lineTo(offsetX.toFloat(), centerHeight + waveValue)
    }

    private fun moveToLastTop() {
        // With no stored point the path keeps its current position, which onSizeChanged sets to
        // the left edge at mid-height when it has run first.
        val point = points.lastOrNull() ?: return
        val offset = point.first
        val value = point.second
        val offsetX =
                durationToFrameCount(offset)//画布上横向开始坐标
        val centerHeight = height * .5f
        val waveValue =
                (height * .45f) * value.toFloat() / 100 + 2//波浪半高
        path.moveTo(offsetX.toFloat(), centerHeight - waveValue)
    }

    /**
     * durationWidth uses the current scale, which bind then replaces.
     */
    private fun setDuration(newDuration: Long) {
        duration = newDuration
        durationWidth = durationToFrameCount(duration, scale)
        requestLayout()
    }

    fun bind(
            viewLifecycleOwner: LifecycleOwner,//绑定生命周期
            duration: Long,
            viewModel: EditViewModel
    ) {
        setDuration(duration)
        val widgetMargin =
                context?.resources?.getDimension(R.dimen.music_clip_view_left_right_margin)?.toInt()
                        ?: 0
        // Fits the whole duration into the screen width minus the slider and panel margins. With
        // 900 px available and a width of 1800 at scale 1, scale becomes 0.5, and the setter then
        // recomputes durationWidth.
        scale =
                ((Screen.width - EditClipSliderView.sliderMargin * 2 - widgetMargin * 2) * 1.0 / durationWidth).toFloat()

        // A null list counts as empty, and null points are dropped.
        viewModel.musicViewModel.waveformLiveData.observe(viewLifecycleOwner) {
            addPoints(it.orEmpty().filterNotNull())
        }
    }

    fun bindCheckpoint(
            viewLifecycleOwner: LifecycleOwner,//绑定生命周期
            duration: Long,
            checkpointViewModel: EditCheckpointViewModel
    ) {
        // Width comes from the checkpoint model's scale, not from this view's clamped scale. It is
        // set once here and again after every observed scale change.
        setLayoutWidth(duration, checkpointViewModel)
        setDuration(duration)
        checkpointViewModel.scaleObservable.observe(viewLifecycleOwner) {
            if (it != scale) {
                scale = it
            }
            setLayoutWidth(duration, checkpointViewModel)
        }
    }

    private fun setLayoutWidth(duration: Long, viewModel: EditCheckpointViewModel) {
        (layoutParams as FrameLayout.LayoutParams).run {
            width = durationToFrameCount(duration, viewModel.scale)
            layoutParams = this
        }
    }

    /**
     * The invalidate flag lets a batch redraw only once.
     */
    private fun addPoint(offset: Long, value: Int, invalidate: Boolean) {
        drawWaveSegment(offset, value)
        points.add(offset to value)
        if (invalidate) {
            invalidate()
        }
    }

    /**
     * 批量添加波形点
     */
    fun addPoints(data: List<Pair<Long, Int>>) {
        for (point in data) {
            addPoint(point.first, point.second, false)
        }
        // One redraw per batch instead of one per point.
        invalidate()
    }


    /**
     * Does not invalidate, so the new color shows on the next draw.
     */
    fun setWaverColor(@ColorInt color: Int) {
        waveColor = color
        paint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Scaling first means the translation below is in unscaled units, the same units as the
        // path's x values. startTime therefore shifts the path by the same frame count used for
        // point offsets.
        canvas.scale(scale, 1f)
        canvas.translate(-durationToFrameCount(startTime).toFloat(), 1f)
        canvas.drawPath(path, paint)
        count += 1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        // A fixed or capped width from the parent wins. Only an unspecified width falls back to
        // the duration width at the current scale.
        val widthValue: Int = when (widthMode) {
            MeasureSpec.EXACTLY, MeasureSpec.AT_MOST -> widthSpecSize
            MeasureSpec.UNSPECIFIED -> durationWidth
            else -> durationWidth
        }
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightValue: Int = when (heightMode) {
            MeasureSpec.EXACTLY, MeasureSpec.AT_MOST -> heightSpecSize
            MeasureSpec.UNSPECIFIED -> defaultHeight
            else -> defaultHeight
        }
        setMeasuredDimension(widthValue, heightValue)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs only while the path is still empty, so drawing starts from the left edge at
        // mid-height.
        if (path.isEmpty) {//首次初始化时
            path.moveTo(0f, h / 2f)
        }
    }
}
