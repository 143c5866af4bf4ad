/*
 * A seek bar for a template editor's timeline: its progress is a playback time, with the maximum
 * taken from the elements' maxEndTime. It draws its own track ends, the current element's boundary
 * ticks and the remaining range of that element, and snaps seeks to the element's start or end. A
 * touch listener splits touches two ways: a press on the thumb is left to the stock SeekBar, while
 * a press elsewhere becomes a relative drag that sets progress itself. bindViewModel must be
 * called first, since it builds the listener that pauses the player and seeks it. unitsPerPixel,
 * element and touchState are shared by touch handling, drawing and snapping.
 */
package com.ixsatix.video.clip.template.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BackPressureRunnable
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.model.Direction
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.performHaptic
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import app.common.log.AppLogger as Logger

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class TemplateSeekBarView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    // 基于当前SeekBar的真实宽度，计算1像素对应的时间
    private var unitsPerPixel: Float = 0F

    /**
     * One paint is shared by every line drawn here, so each draw step sets its own color before
     * drawing.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = DensityUtils.dp2px(3).toFloat()
    }

    /**
     * Horizontal padding in px: 6dp while idle and 8dp while tracking. The track ends and the
     * time-per-pixel ratio are measured from it.
     */
    private var edgePadding = DensityUtils.dp2px(6)
    /**
     * The x of the previous event in a track drag, so each move adds only the offset since that
     * event.
     */
    private var lastTouchX: Float = 0f
    private var touchState = State.TOUCH_NULL
    /**
     * The element whose boundaries are drawn and snapped to. It is refreshed from
     * viewModel.currentElement; while null, no marks are drawn and no snapping happens.
     */
    private var element: ElementCoat? = null

    /**
     * Built in bindViewModel with 2000L. It wraps the haptic call made on each snap.
     */
    private var debounceRunnable: BackPressureRunnable? = null

    /**
     * Kept as a field so the touch listener can report start and stop of track drags, which it
     * consumes before the stock SeekBar sees them.
     */
    private var userSeekListener: SeekBar.OnSeekBarChangeListener? = null

    /**
     * Returning true consumes the event, so the stock SeekBar neither jumps to the tapped spot nor
     * starts its own drag.
     */
    init {
        setOnTouchListener { _, event ->
            val backupThumb = thumb
            // With no thumb drawable the listener returns false, and every event goes to the stock
            // behaviour.
            val backupBounds = backupThumb?.let {
                backupThumb.bounds
            } ?: return@setOnTouchListener false
            when {
                // Once a thumb drag starts, every event goes to the stock SeekBar until ACTION_UP
                // or ACTION_CANCEL clears the state.
                touchState == State.TOUCH_THUMB -> {
                    // 防止进入并拦截Thumb拖动SeekBar0
                    if (event.actionMasked == MotionEvent.ACTION_UP
                            || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                        touchState = State.TOUCH_NULL
                    }
                    return@setOnTouchListener false
                }
                else -> {
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            // Only the x coordinate is tested, because the y passed in is the
                            // thumb's own center. A press anywhere in the thumb's column therefore
                            // counts as a thumb press.
                            touchState = if (backupBounds.contains(event.x.toInt(), thumb.bounds.centerY())) {
                                State.TOUCH_THUMB
                            } else {
                                State.TOUCH_PROGRESS
                            }
                            lastTouchX = event.x
                            userSeekListener?.onStartTrackingTouch(this)
                        }
                        MotionEvent.ACTION_MOVE -> {
                            val moveX = event.x
                            val offset = moveX - lastTouchX
                            // The offset is turned into time, not set as an absolute position. For
                            // example, with unitsPerPixel 20 a 12 px move adds 240 to progress.
                            // The result is capped at max here, and ProgressBar clamps it below at
                            // its minimum.
                            val finalTo = progress + (offset * unitsPerPixel).roundToInt()
                            // 限制最大拖动位置
                            setProgress(min(finalTo, max), false)
                            invalidate()
                            lastTouchX = moveX
                        }
                        // Only track drags reach this branch, because a thumb drag leaves through
                        // the first branch.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            userSeekListener?.onStopTrackingTouch(this)
                            touchState = State.TOUCH_NULL
                        }
                    }
                    // This is false for a thumb press, so the stock SeekBar receives ACTION_DOWN
                    // and drags the thumb. It is true for track touches, and for an UP that has
                    // just reset the state.
                    return@setOnTouchListener touchState != State.TOUCH_THUMB
                }
            }
        }
    }

    /**
     * On Q and later the drawable currently shown is used; earlier versions use progressDrawable.
     * Without either, the line falls back to half the view height.
     */
    private fun getCenterY(): Float {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            currentDrawable?.bounds?.exactCenterY() ?: height / 2f
        } else {
            progressDrawable?.bounds?.exactCenterY() ?: height / 2f
        }
    }

    /**
     * 绘制片段分界线和剩余可选范围
     */
    private fun drawElementMarks(canvas: Canvas) {
        element?.let {
            // Marks are drawn only while the playhead lies inside the current element, bounds
            // included.
            if (progress.toLong() !in it.start..it.end) return

            val lineCenterY = getCenterY()
            val lineRealEnd = thumb.bounds.right.toFloat()
            // An element that ends at max extends its line to the view's right edge. Otherwise its
            // end is converted from time to x through unitsPerPixel.
            val lineTarget = if (max.toLong() == it.end) width.toFloat() else it.end / unitsPerPixel
            if (lineRealEnd < lineTarget) {
                // 黄色标记剩余可选部分
                paint.color = Color.parseColor("#E8D905")
                // 在结束位置绘制直线
                canvas.drawLine(
                        thumb.bounds.right.toFloat(),
                        lineCenterY,
                        lineTarget,
                        lineCenterY,
                        paint
                )
            }

            // Both ticks are 3dp long. When the element ends at max, the end tick is moved back by
            // 3dp so it ends at the view's right edge.
            val startTarget = it.start / unitsPerPixel
            val endTarget = if (max.toLong() == it.end) {
                width.toFloat() - DensityUtils.dp2px(3)
            } else {
                it.end / unitsPerPixel
            }
            paint.color = Color.parseColor("#151618")
            // A tick is skipped when either of its ends falls within the thumb's horizontal span,
            // so it is never drawn across the thumb.
            if (startTarget.toInt() !in thumb.bounds.left..thumb.bounds.right
                    && startTarget.toInt() + DensityUtils.dp2px(3) !in thumb.bounds.left..thumb.bounds.right) {
                canvas.drawLine(
                        startTarget,
                        lineCenterY,
                        startTarget + DensityUtils.dp2px(3),
                        lineCenterY,
                        paint
                )
            }
            if (endTarget.toInt() !in thumb.bounds.left..thumb.bounds.right
                    && endTarget.toInt() + DensityUtils.dp2px(3) !in thumb.bounds.left..thumb.bounds.right) {
                canvas.drawLine(
                        endTarget,
                        lineCenterY,
                        endTarget + DensityUtils.dp2px(3),
                        lineCenterY,
                        paint
                )
            }
        }
    }

    /**
     * 绘制SeekBar进度条
     */
    private fun drawProgressTrack(canvas: Canvas) {
        // This fills the padding at each end: blue on the left up to the thumb's left edge, grey
        // on the right from the thumb's right edge. Each stops early where the thumb reaches into
        // the padding.
        val lineCenterY = getCenterY()
        // SeekBar
        val stopLeft = min(edgePadding.toFloat(), thumb.bounds.left.toFloat())
        // 已选择
        paint.color = Color.parseColor("#759FFF")
        canvas.drawLine(0f, lineCenterY, stopLeft, lineCenterY, paint)

        val stopRight = max((width - edgePadding).toFloat(), thumb.bounds.right.toFloat())
        // 可选择
        paint.color = Color.parseColor("#D9DCDF")
        canvas.drawLine(stopRight, lineCenterY, width.toFloat(), lineCenterY, paint)
    }

    /**
     * Call once, with an owner whose lifecycle scopes the observers and the throttled haptic.
     */
    fun bindViewModel(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        debounceRunnable = BackPressureRunnable(
                2000L, lifecycleOwner.lifecycleScope
        )

        viewModel.elementsObservable.observe(lifecycleOwner) {
            Logger.info(TAG, "max***->${it.maxEndTime().toInt()}")
            // Setting max with a one-argument setter can clamp the current progress.
            max = it.maxEndTime().toInt()
            // The ratio uses the width at the moment the list changes, and is computed again once
            // the view is sized. The usable track is the width minus edgePadding on both sides.
            if (width > edgePadding * 2) {
                unitsPerPixel = max.toFloat() / (width - edgePadding * 2)
            }
        }

        // Player time drives progress only while idle, so playback does not pull the bar away from
        // a finger. Idle updates then return early in onProgressChanged.
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(lifecycleOwner) {
            Logger.info(TAG, "setUpProgressTo***->${it.toInt()}")
            element = viewModel.currentElement

            // SeekBar没在拖动的时候
            if (touchState == State.TOUCH_NULL) {
                // 视频播放逻辑
                progress = it.toInt()
            }
        }

        viewModel.currentElementObservable.observe(lifecycleOwner) {
            element = viewModel.currentElement
            invalidate()
        }

        // The only listener set on this bar. The touch listener also calls its start and stop
        // methods for track drags.
        userSeekListener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // - fromUser false
                //   a. 播放   touchState == State.TOUCH_NULL - 正常播放, 默认逻辑
                //   b. 点击SeekBar TOUCH_NULL -> TOUCH_PROGRESS - 不会走到这个分支
                //   c. 拖动Thumb TOUCH_THUMB
                //   d. 拖动SeekBar TOUCH_PROGRESS
                // - fromUser为true 用户主动拖动，无法判断是拖动Thumb or SeekBar
                if (!fromUser && touchState == State.TOUCH_NULL) return
                Logger.info(
                        TAG,
                        "currentProgress->${progress} elementStart->${element?.start ?: -1L} fromUser->$fromUser"
                )
                // With a snap target, the player seeks to that boundary and a haptic pulse is
                // requested. Otherwise it seeks to the raw progress.
                val nearest = findAdsorbTarget(progress, fromUser)
                when {
                    nearest != null -> { // 触发吸附动画
                        viewModel.playerViewModel.seekSnapped(nearest)
                        debounceRunnable?.tryTrigger {
                            performHaptic()
                        }
                    }
                    else -> {
                        viewModel.playerViewModel.seekSnapped(progress.toLong())
                    }
                }
            }

            // The player is paused and a pressed thumb is shown for the drag. The padding grows to
            // 8dp, but the time-per-pixel ratio is not recomputed for the new padding.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                viewModel.playerViewModel.pause()
                val drawable1 =
                        ContextCompat.getDrawable(context, R.drawable.seekbar_template_thumb_press)
                edgePadding = DensityUtils.dp2px(8)
                seekBar?.run {
                    setPadding(edgePadding, 0, edgePadding, 0)
                    thumb = drawable1
                }
                Logger.info(TAG, "onStartTrackingTouch->${progress}")
            }

            // Restores the idle thumb and the 6dp padding set before dragging.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val drawable1 =
                        ContextCompat.getDrawable(context, R.drawable.seekbar_template_thumb)
                edgePadding = DensityUtils.dp2px(6)
                seekBar?.run {
                    setPadding(edgePadding, 0, edgePadding, 0)
                    thumb = drawable1
                }
                Logger.info(TAG, "onStopTrackingTouch->${progress}")
            }
        }
        setOnSeekBarChangeListener(userSeekListener)
    }

    /**
     * 返回需要吸附到的片段起止时间，不需要吸附时返回 null
     */
    fun findAdsorbTarget(progress: Int, fromUser: Boolean): Long? {
        // Returns the element start or end to snap to, or null. Player-driven changes while idle
        // never snap.
        if (!fromUser) {
            if (touchState == State.TOUCH_NULL) return null
        }

        // 时间太短，没有可拖动吸附的范围
        if ((element?.run {
                    // Null is returned when there is no element, or when half its duration is no
                    // more than twice adsorbNear in time. Snap zones that large would cover the
                    // whole element.
                    duration / 2f <= adsorbNear * 2 * unitsPerPixel
                } != false)) {
            return null
        }

        val delta = progress.toLong()
        val diffStart = delta - (element?.start ?: 0L)
        val diffEnd = delta - (element?.end ?: 0L)
        val minDistance = min(abs(diffStart), abs(diffEnd))

        // A tie goes to Left, because the start is tested first. That makes snapping prefer the
        // element's start.
        val direction: Direction? = when {
            minDistance == abs(diffStart) -> {
                Direction.Left
            }
            minDistance == abs(diffEnd) -> {
                Direction.Right
            }
            else -> {
                null
            }
        }

        // The gap is converted back to pixels, so thresholds stay the same at any zoom. Before
        // start: within adsorbFar. Just after start: within adsorbNear. Before end: within twice
        // adsorbNear. Past end: within adsorbFar.
        val distance = minDistance / unitsPerPixel
        // Example: unitsPerPixel 10, adsorbNear 15 px, start 1000, end 5000, progress 1100.
        // diffStart is 100, giving 10 px, which is not over 15, so the method returns 1000.
        if ((distance > adsorbNear && distance > adsorbFar)
                || (direction == Direction.Left && diffStart < 0
                        && distance > adsorbFar)
                || (direction == Direction.Left && diffStart >= 0
                        && distance > adsorbNear)
                // 优先吸附到左侧，防止左右两端同时重叠切换
                || (direction == Direction.Right && diffEnd < 0
                        && distance > adsorbNear * 2)
                || (direction == Direction.Right && diffEnd >= 0
                        && distance > adsorbFar)
        ) {
            return null
        }

        Logger.debug(TAG, "[needAdsorption] direction=$direction distance=$minDistance")

        return when (direction) {
            Direction.Left -> {
                element?.start ?: 0L
            }
            Direction.Right -> {
                element?.end ?: 0L
            }
            else -> {
                null
            }
        }
    }

    /**
     * Time per pixel is recomputed from the new width. It stays at its last value, initially 0,
     * until the width exceeds twice edgePadding.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > edgePadding * 2) {
            unitsPerPixel = max.toFloat() / (w - edgePadding * 2)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Errors from the custom marks are logged and swallowed, and the stock drawing done by
        // super stays on screen.
        return try {
            drawProgressTrack(canvas)
            drawElementMarks(canvas)
        } catch (e: Throwable) {
            Logger.error(TAG, "[onDraw] err happens : ${Log.getStackTraceString(e)}")
        }
    }

    companion object {
        private const val TAG = "TemplateSeekBarView"

        // 吸附距离，px - 可调整
        private val adsorbNear = DensityUtils.dp2px(5)
        /**
         * Both distances are converted to px once, when the companion is first loaded.
         */
        private val adsorbFar = DensityUtils.dp2px(10)

        /**
         * TOUCH_THUMB hands events to the stock drag; TOUCH_PROGRESS is the relative drag handled
         * by the listener.
         */
        enum class State {
            TOUCH_NULL,
            TOUCH_THUMB,
            TOUCH_PROGRESS
        }
    }
}
