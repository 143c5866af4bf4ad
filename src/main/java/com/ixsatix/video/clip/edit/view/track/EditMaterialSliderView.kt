/*
 * Shows two drag handles around one timeline element and turns handle drags into new start,
 * duration and self-start times for that element. Pixel offsets and times are converted through
 * `scale` with `durationToFrameCount` and `frameToDurationMs`. `ViewDragHelper` captures a handle,
 * and `clampViewPositionHorizontal` snaps its position to nearby checkpoints and keeps it in
 * bounds. Each move is reported through `DragListener.onTimeChanged`, and the player, overlay and
 * history view models are told when a drag starts and ends. When the finger nears a screen edge,
 * `scrollHelperView` auto-scrolls and calls back `onScroll`. `bind` must run before any touch or
 * scroll, because `model` and `viewModel` are lateinit.
 */
package com.ixsatix.video.clip.edit.view.track

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.customview.widget.ViewDragHelper
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.findNearestCheckpoint
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.performHaptic
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.view.EditScrollHelperView
import com.ixsatix.video.clip.edit.view.EditTrackScrollView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditMaterialSliderBinding
import com.ixsatix.video.engine.player.Player
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 素材拖拽手柄
 */
class EditMaterialSliderView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): RelativeLayout(context, attrs, defStyleAttr), EditScrollHelperView.ScrollListener {

    /**
     * Set in init by inflating the layout straight into this view, so the handles and label are
     * children of this RelativeLayout.
     */
    val binding: ViewEditMaterialSliderBinding
    /**
     * Created on first use, which is the first touch or scroll callback, with default sensitivity
     * 1.0 and the inner `Callback`.
     */
    private val dragHelper: ViewDragHelper by lazy {
        ViewDragHelper.create(this, 1.0f, Callback())
    }
    /**
     * Taken from the host activity's binding in init, so the view's context must be an
     * `EditActivity` or init throws a ClassCastException.
     */
    private val trackScrollView: EditTrackScrollView
    private val scrollHelperView: EditScrollHelperView
    var listener: DragListener? = null
    /**
     * Width of the auto-scroll band at the left screen edge. The same width, measured from
     * `Screen.width`, gives `rightBound`.
     */
    private val leftBound = DensityUtils.dp(60)
    private val rightBound = Screen.width - leftBound
    /**
     * Filled from `viewModel.getTrackStartEnds(model)` each time a handle is captured, and read by
     * `findSnapTime` as snap checkpoints.
     */
    private var times = listOf<Long>() // 开始和结束时间
    /**
     * Last speed factor sent to `animateScroll`. Scrolling is restarted only when the new factor
     * differs by more than 0.05, and the factor is reset to 0 when the finger leaves the band or
     * the handle is released.
     */
    private var edgeScale = 0f
    /**
     * Cached so the label text is reformatted only when the duration changes.
     */
    private var duration: Long = 0

    // 是否正在吸附时间点
    private var snapTime: Long? = null
    /**
     * Unclamped left position of the captured handle. It is seeded from `child.left` at capture,
     * grows by each drag `dx` and each auto-scroll step, and is reset to the snapped left when a
     * new snap point is entered.
     */
    private var dragOffset = 0

    /**
     * Must be called before the view handles touches, since `model` and `viewModel` are lateinit.
     * `scale` sets how many pixels one unit of time spans.
     */
    fun bind(element: ElementCoat, viewModel: EditViewModel, scale: Float) {
        model = element
        this.viewModel = viewModel
        this.scale = scale
        updateLayout()
    }

    private lateinit var model: ElementCoat
    private lateinit var viewModel: EditViewModel
    private var scale = 1f

    private fun setDuration(duration: Long) {
        if (this.duration != duration) {
            this.duration = duration
            // 设置时长文本
            binding.durationLabel.text = TimeFormatter.formatDuration(model.duration)
        }
    }

    /**
     * The left handle sits at `selfStart` in pixels and the right handle at `selfEnd` plus one
     * handle width. The whole view is shifted left by `selfStart` pixels and is as wide as
     * `maxSelfEnd` plus two handle widths. For example, 50/250/400 px with a 60 px handle gives
     * margins of 50 and 310, a view margin of -50 and a width of 520. The parent's layoutParams
     * must be `FrameLayout.LayoutParams`.
     */
    private fun updateLayout() {
        setDuration(model.duration)
        // 更新左右手柄位置
        (binding.sliderLeft.layoutParams as RelativeLayout.LayoutParams).leftMargin =
            durationToFrameCount(model.selfStart, scale)
        (binding.sliderRight.layoutParams as RelativeLayout.LayoutParams).leftMargin =
            durationToFrameCount(model.selfEnd, scale) + SLIDER_WIDTH
        // 更新 EditSliderView 总位置
        val params = layoutParams as FrameLayout.LayoutParams
        params.leftMargin = -durationToFrameCount(model.selfStart, scale)
        params.width = durationToFrameCount(model.maxSelfEnd, scale) + SLIDER_WIDTH * 2
        requestLayout()
    }

    init {
        binding = ViewEditMaterialSliderBinding.inflate(LayoutInflater.from(context), this)
        val activity = context as EditActivity
        trackScrollView = activity.binding.trackScrollView
        scrollHelperView = activity.binding.scrollHelperView
    }

    /**
     * Called by `scrollHelperView` while it auto-scrolls, and does nothing unless a handle is
     * captured. The handle, `dragOffset` and the track all move by the same `scrollX`, so the
     * handle stays level with the content. The new duration comes from the gap between the
     * handles, and no snapping is applied here.
     */
    override fun onScroll(scrollX: Int) {
        val sliderActiveView = dragHelper.capturedView ?: return
        // 滚动
        sliderActiveView.offsetLeftAndRight(scrollX)
        dragOffset += scrollX
        trackScrollView.scrollByWithState(scrollX, 0)

        // 更新时长
        var dragTime = frameToDurationMs((binding.sliderRight.left - binding.sliderLeft.right), scale)
        var start = model.start
        if (sliderActiveView == binding.sliderLeft) {
            // Dragging the left handle keeps the end fixed and moves the start, which is clamped
            // at 0.
            start = max(model.end - dragTime, 0L)
        }
        val selfStartTime = frameToDurationMs(binding.sliderLeft.left, scale)

        listener?.onTimeChanged(model, start, dragTime, selfStartTime)
        // ZoomCoat 跟随手柄定位播放位置
        if (model is ZoomCoat) {
            if (sliderActiveView == binding.sliderLeft) {
                viewModel.playerViewModel.seekSnapped(model.start, false)
            } else {
                viewModel.playerViewModel.seekSnapped(model.end, false)
            }
        }
    }

    /**
     * 禁用父视图 touch 事件拦截
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A press inside the centre area returns false, so this view takes no part in that
        // gesture. Any other press stops the parent from intercepting until ACTION_UP or
        // ACTION_CANCEL.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 如果落点在中间区域，直接不处理
                val hit = Rect()
                binding.sliderCenter.getHitRect(hit)
                if (hit.contains(ev.x.toInt(), ev.y.toInt())) {
                    return false
                }
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 释放
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Lets `dragHelper` take the gesture even when a child would otherwise consume it.
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    /**
     * While a handle is captured and the finger is inside an edge band, auto-scroll starts with
     * speed `s` equal to twice the band depth fraction, ranging from 0 to 2. With a 180 px band,
     * rawX 90 gives s = 1.0.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE) {
            val capturedView = dragHelper.capturedView
            // 靠近屏幕边缘时自动滚动
            if (capturedView == binding.sliderLeft) {
                if (event.rawX < leftBound) {
                    val s = (leftBound - event.rawX) / leftBound * 2f
                    if (abs(s - edgeScale) > 0.05) {
                        edgeScale = s
                        // The second argument is the limit the scroll may reach in that direction:
                        // here `minSelfStart` in pixels. The other branches use the right handle
                        // minus `snapDistance`, the left handle plus `snapDistance`, or
                        // `maxSelfEnd` plus the handle width.
                        scrollHelperView.animateScroll(
                            binding.sliderLeft.left,
                            durationToFrameCount(model.minSelfStart, scale),
                            s,
                            this@EditMaterialSliderView
                        )
                    }
                } else if (event.rawX > rightBound) {
                    val s = (event.rawX - rightBound) / leftBound * 2f
                    if (abs(s - edgeScale) > 0.05) {
                        edgeScale = s
                        scrollHelperView.animateScroll(
                            binding.sliderLeft.right,
                            binding.sliderRight.left - viewModel.snapDistance,
                            s,
                            this@EditMaterialSliderView
                        )
                    }
                } else {
                    edgeScale = 0f
                    scrollHelperView.stopScroll()
                }
            } else if (capturedView == binding.sliderRight) {
                if (event.rawX < leftBound) {
                    val s = (leftBound - event.rawX) / leftBound * 2f
                    if (abs(s - edgeScale) > 0.05) {
                        edgeScale = s
                        scrollHelperView.animateScroll(
                            binding.sliderRight.left,
                            binding.sliderLeft.right + viewModel.snapDistance,
                            s,
                            this@EditMaterialSliderView
                        )
                    }
                } else if (event.rawX > rightBound) {
                    val s = (event.rawX - rightBound) / leftBound * 2f
                    if (abs(s - edgeScale) > 0.05) {
                        edgeScale = s
                        scrollHelperView.animateScroll(
                            binding.sliderRight.left,
                            durationToFrameCount(model.maxSelfEnd, scale) + binding.sliderRight.width,
                            s,
                            this@EditMaterialSliderView
                        )
                    }
                } else {
                    edgeScale = 0f
                    scrollHelperView.stopScroll()
                }
            }
            // While auto-scroll runs, move events are not given to `dragHelper`, so `onScroll`
            // moves the handle instead of the finger.
            if (!scrollHelperView.isFinished) {
                return true
            }
        }
        dragHelper.processTouchEvent(event)
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true
    }

    inner class Callback() : ViewDragHelper.Callback() {
        /**
         * A value of -1 means nothing is recorded. Otherwise it holds an `AnimatedImageTypes`
         * element's `selfStart` from the first position change of a drag, until `commitDrag` uses
         * it and resets it.
         */
        private var dragStartTime = -1L

        /**
         * Captures only the two handles. It seeds `dragOffset` and `times`, and sets `snapTime` to
         * the current edge's snap so that starting on a snap point does not fire haptics. The
         * label alignment and the overlay's `draggingEnd` flag set here are undone in
         * `onViewReleased`.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            dragOffset = child.left
            times = viewModel.getTrackStartEnds(model)
            return if (child == binding.sliderLeft) {
                // 时长标签靠左对齐
                (binding.durationLabel.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                    removeRule(RelativeLayout.ALIGN_PARENT_END)
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                }
                binding.durationLabel.requestLayout()
                if (model !is ZoomCoat) {
                    viewModel.playerViewModel.placeNail(model, Player.NailPosition.Start)
                }
                snapTime = findSnapTime(model.start, true)
                listener?.onDragStart()
                true
            } else if (child == binding.sliderRight) {
                if (model !is ZoomCoat) {
                    viewModel.playerViewModel.placeNail(model, Player.NailPosition.End)
                }
                snapTime = findSnapTime(model.end, false)
                viewModel.overlayViewModel.setDraggingEnd(true)
                listener?.onDragStart()
                true
            } else {
                false
            }
        }

        /**
         * The duration comes from the pixel gap between the handles. For the left handle, the
         * start becomes the snap time or `end - duration`, and `dragTime` is recomputed so the end
         * stays fixed. For the right handle, the start is fixed and a snap sets the duration to
         * `snap - start`.
         */
        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            val snap = snapTime
            val selfDuration = binding.sliderRight.left - binding.sliderLeft.right
            val baseDuration = frameToDurationMs(selfDuration, scale)
            var dragTime = baseDuration
            var selfStartTime = model.selfStart
            var start = model.start
            if (changedView == binding.sliderLeft) {
                selfStartTime = frameToDurationMs(left, scale)
                // 更新开始时间
                start = snap ?: run { max(model.end - baseDuration, 0L) }
                dragTime = model.end - start
            } else {
                if (snap != null) {
                    // 调整到吸附时间点
                    dragTime = snap - start
                }
            }
            // 记录拖拽前的开始时间
            captureStartTime()
            listener?.onTimeChanged(model, start, dragTime, selfStartTime)
            // ZoomCoat 跟随手柄定位播放位置
            if (model is ZoomCoat) {
                if (changedView == binding.sliderLeft) {
                    viewModel.playerViewModel.seekSnapped(model.start, false)
                } else {
                    viewModel.playerViewModel.seekSnapped(model.end, false)
                }
            }
        }

        private fun captureStartTime() {
            if (model is AnimatedImageTypes && dragStartTime < 0) {
                dragStartTime = model.selfStart
            }
        }

        /**
         * Runs `commitDrag` first, so the view is laid out from the final model before the player
         * is paused at the released edge's time and the history entry is added.
         */
        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            // 创建拖拽修改命令
            commitDrag()
            edgeScale = 0f
            scrollHelperView.stopScroll()
            if (model !is ZoomCoat) {
                viewModel.playerViewModel.release()
            }
            if (releasedChild == binding.sliderLeft) {
                viewModel.playerViewModel.pause(model.start)
            } else {
                viewModel.playerViewModel.pause(model.end)
                viewModel.overlayViewModel.setDraggingEnd(false)
            }
            viewModel.historyViewModel.update(R.string.video_clip_media_change_time)
            (binding.durationLabel.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                removeRule(RelativeLayout.ALIGN_PARENT_START)
                addRule(RelativeLayout.ALIGN_PARENT_END)
            }
            binding.durationLabel.requestLayout()
            listener?.onDragEnd()
        }

        /**
         * Re-sends the element's final start and duration with the `selfStart` recorded before the
         * drag, then relays out the view from the model. It does nothing unless a value was
         * recorded.
         */
        private fun commitDrag() {
            if (dragStartTime >= 0) {
                if (model is AnimatedImageTypes) {
                    listener?.onTimeChanged(model, model.start, model.duration, dragStartTime)
                    updateLayout()
                    dragStartTime = -1
                }
            }
        }

        /**
         * Works from `dragOffset` rather than the `left` passed in, so snap resets and auto-scroll
         * offsets carry into the next move. The position is snapped first and clamped last, so
         * bounds win over a snap.
         */
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            dragOffset += dx
            var left = dragOffset
            // 吸附时间点
            if (child == binding.sliderLeft) {
                val rightTime = model.end // 右竖线时间
                // For the left handle, the candidate start is `end` minus the time of the gap to
                // the right handle. For example, a 200 px gap minus a 60 px handle is 140 px of
                // time.
                val draggingRightFrames = binding.sliderRight.left - left // 原始移动距离
                val draggingRightTime = frameToDurationMs((draggingRightFrames - SLIDER_WIDTH), scale) // 原始移动时间
                val selfStartTime = rightTime - draggingRightTime // 移动后的左侧时间
                val snapTime = findSnapTime(selfStartTime, true)
                if (snapTime != null) {
                    // 使用吸附值
                    val draggedTime = model.end - snapTime
                    val draggedFrames = durationToFrameCount(draggedTime, scale)
                    val targetLeft = binding.sliderRight.left - draggedFrames - SLIDER_WIDTH
                    left = targetLeft
                    // Haptics fire and `dragOffset` jumps to the snapped position only when a
                    // different snap point is entered, which makes the handle hold at the snap
                    // until the finger moves past.
                    if (this@EditMaterialSliderView.snapTime != snapTime) {
                        dragOffset = left
                        this@EditMaterialSliderView.performHaptic()
                    }
                }
                this@EditMaterialSliderView.snapTime = snapTime

                // The handle is kept between `minSelfStart` in pixels and a spot that leaves
                // `snapDistance` pixels before the right handle.
                left = max(
                    durationToFrameCount(model.minSelfStart, scale),
                    min(left, binding.sliderRight.left - SLIDER_WIDTH - viewModel.snapDistance)
                )
            } else if (child == binding.sliderRight) {
                var start = model.start
                // For the right handle, the candidate end is `start` plus the time of the gap from
                // the left handle's right edge.
                val draggingTime = frameToDurationMs((left - binding.sliderLeft.right), scale)
                val selfEndTime = start + draggingTime
                val snapTime = findSnapTime(selfEndTime, false)
                if (snapTime != null) {
                    // 使用吸附值
                    val draggedTime = snapTime - start
                    val draggedFrames = durationToFrameCount(draggedTime, scale)
                    val targetLeft = binding.sliderLeft.right + draggedFrames
                    left = targetLeft
                    if (this@EditMaterialSliderView.snapTime != snapTime) {
                        dragOffset = left
                        this@EditMaterialSliderView.performHaptic()
                    }
                }
                this@EditMaterialSliderView.snapTime = snapTime

                // The handle is kept at least `snapDistance` pixels right of the left handle and
                // inside this view's width.
                left = max(
                    binding.sliderLeft.right + viewModel.snapDistance,
                    min(left, width - SLIDER_WIDTH)
                )
            }

            return left
        }

        /**
         * A snap is allowed only when both the candidate time and the nearest checkpoint lie in
         * the handle's window. The left window is from `start - (selfStart - minSelfStart)` to
         * `end - MIN_DURATION`, and the right window is from `start + MIN_DURATION` to `end +
         * (maxSelfEnd - selfEnd)`. For example, start 5000, end 8000, selfStart 1000 and
         * minSelfStart 0 give a left window of 4000..7970.
         */
        private fun findSnapTime(
            sliderSelfTime: Long,
            startSlider: Boolean
        ): Long? {
            // 计算可以最小的范围,就是左侧或者右侧竖线可以的最小时间
            // 允许吸附的时间段
            val minStart = model.start - (model.selfStart - model.minSelfStart)
            val maxEnd = model.end + (model.maxSelfEnd - model.selfEnd)
            val dragMinTime: Long = if (startSlider) minStart else model.start + MIN_DURATION
            val dragMaxTime: Long = if (startSlider) model.end - MIN_DURATION else maxEnd

            var snapTime: Long? = null

            // 允许吸附
            if (sliderSelfTime in dragMinTime..dragMaxTime) {
                // The nearest checkpoint is chosen from `times` using the current playback time,
                // the candidate time and `scale`.
                snapTime = times.findNearestCheckpoint(
                    viewModel.playerViewModel.getCurrentTime(),
                    sliderSelfTime,
                    scale
                )
                if (snapTime != null) {
                    if (snapTime in dragMinTime..dragMaxTime) {
                        // 使用吸附值
                    } else {
                        // 到达边界，忽略
                        snapTime = null
                    }
                }
            }
            return snapTime
        }
    }
    /**
     * This view ignores the Boolean returned by `onTimeChanged`.
     */
    interface DragListener {
        fun onTimeChanged(
            model: ElementCoat,
            start: Long,
            duration: Long,
            selfStart: Long,
        ): Boolean

        /**
         * Default no-op bodies, so listeners override only the hooks they need.
         */
        fun onDragStart() {}
        fun onDragEnd() {}
    }
    companion object {
        /**
         * The shortest span a drag may leave between start and end, in the same time unit as
         * `model.start` and `model.end`.
         */
        private const val MIN_DURATION = 30L
        /**
         * Lazy, so the dp-to-pixel conversion happens on first access instead of at class load.
         */
        private val sliderWidth = lazy { DensityUtils.dp(20) }
        val SLIDER_WIDTH
            get() = sliderWidth.value
    }
}
