/*
 * Lets the user trim a track element by dragging a left and a right handle inside a layout whose
 * width covers the element's whole source length. Touches pass through dispatchTouchEvent and
 * onTouchEvent to a ViewDragHelper, whose Callback snaps each handle to nearby time checkpoints
 * and pushes the new start and duration to the main track view model on every move. When a dragged
 * handle nears a screen edge, onTouchEvent starts an auto-scroll, and the scroll helper calls back
 * onScroll to move the handle and the track together. On release, the Callback undoes the
 * temporary padding, pauses the player at the new edge and records history. bind must run before
 * any layout or drag, because model and viewModel are lateinit.
 */
package com.ixsatix.video.clip.edit.view.track.main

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
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.checkDebugCondition
import com.ixsatix.video.clip.edit.performHaptic
import com.ixsatix.video.clip.edit.findNearestCheckpoint
import com.ixsatix.video.clip.edit.model.TimeRangeDirection
import com.ixsatix.video.clip.edit.view.EditScrollHelperView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.databinding.ViewEditMainSliderBinding
import com.ixsatix.video.engine.player.Player
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageTypes
import com.ixsatix.video.clip.edit.coat.element.audio.AudioClip
import analytics.Analytics
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class EditMainSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), EditScrollHelperView.ScrollListener {
    /**
     * Width of the band at each screen edge that triggers auto-scroll; rightEdge is fixed from the
     * screen width when the view is constructed.
     */
    private val edgeThreshold = DensityUtils.dp2px(60)
    private val rightEdge = Screen.width - edgeThreshold

    private var edgeScrollSpeed = 0f
    /**
     * Every assignment re-runs updateLayout, which returns early until bind has set the model;
     * bind sets model before scale for this reason.
     */
    var scale: Float = 1f
        set(value) {
            field = value
            updateLayout()
        }
    val binding = ViewEditMainSliderBinding.inflate(LayoutInflater.from(context), this)
    private lateinit var viewModel: EditViewModel
    private lateinit var model: ElementCoat
    var listener: Listener? = null
    /**
     * Created lazily, so the drag helper exists only once a touch or scroll first reaches it.
     */
    private val dragHelper by lazy { ViewDragHelper.create(this, 1f, Callback()) }

    /**
     * The context must be an EditActivity, or the cast throws while the view is being constructed.
     */
    private val editActivity = context as EditActivity
    private val trackScrollView = editActivity.binding.trackScrollView
    private val trackRootView = editActivity.binding.trackRootView
    private val mainTrackView = editActivity.binding.mainTrackView
    private val scrollHelperView = editActivity.binding.scrollHelperView

    companion object {
        /**
         * Computed once and shared by all instances; it is also the distance updateLayout reserves
         * for each handle.
         */
        private val sliderWidthLazy = lazy {
            DensityUtils.dp2px(30)
        }

        val sliderWidth: Int
            get() {
                return sliderWidthLazy.value
            }
    }

    /**
     * Positions both handles in a coordinate space where x = 0 is source time 0. The view itself
     * is shifted left by the start's frame count, so the left handle lands at the element's
     * visible start. For example, if selfStart maps to 120 px, the left handle gets margin 120 and
     * the view gets margin -120, so the handle sits at x 0 in the parent.
     */
    private fun updateLayout() {
        if (!this::model.isInitialized) {
            checkDebugCondition(false, "EditMainSliderView model未初始化")
            return
        }

        (binding.sliderLeft.layoutParams as LayoutParams).apply {
            leftMargin = durationToFrameCount(model.selfStart, scale)
        }

        (binding.sliderRight.layoutParams as LayoutParams).apply {
            // The extra sliderWidth accounts for the left handle's own width sitting before the
            // trimmed range.
            leftMargin = durationToFrameCount(model.selfEnd, scale) + sliderWidth
        }

        (layoutParams as FrameLayout.LayoutParams).apply {
            leftMargin = -durationToFrameCount(model.selfStart, scale)
            // Still images have no source length, so a fixed span, the same 3-second span used
            // elsewhere, is the draggable range; other elements take whichever is longer, duration
            // or selfDuration.
            val duration = when (model) {
                is AnimatedImageTypes, is ImageElement -> {
                    3000000L
                }
                is AudioClip -> {
                    max(model.duration, model.selfDuration)
                }
                else -> {
                    max(model.duration, model.selfDuration)
                }
            }
            // Two handle widths are added so that both handles fit at the extremes of the range.
            width = durationToFrameCount(duration, scale) + sliderWidth * 2
        }
        requestLayout()
    }

    /**
     * Called by the scroll helper during edge auto-scroll with a pixel step. The captured handle
     * is moved directly and dragOffset is advanced, so the next clamp continues from the shifted
     * spot. The track scrolls by the same step, so the handle stays under the finger.
     */
    override fun onScroll(offset: Int) {
        val view = dragHelper.capturedView ?: return
        view.offsetLeftAndRight(offset)
        dragOffset += offset
        trackScrollView.scrollByWithState(offset, 0)
        if (view == binding.sliderLeft) {
            // view.left is measured from source time 0 because of the negative margin, and max
            // keeps the start from going negative.
            val start = max(0L, frameToDurationMs(view.left, scale)) // 片段原始起始位置
            val duration = if (model is AnimatedImageTypes) {
                frameToDurationMs(binding.sliderRight.left - binding.sliderLeft.right, scale) // 拖动中全部时长
            } else {
                // For non-animated elements the duration is capped at what remains of the source
                // after the new start.
                min(frameToDurationMs(binding.sliderRight.left - binding.sliderLeft.right, scale),
                    model.selfDuration - start) // 拖动中全部时长
            }
            viewModel.mainTrackViewModel.changeElementTime(model, start, duration)
            (mainTrackView.layoutParams as LayoutParams).apply {
                // Keeps the main track content aligned while the handle moves; onViewReleased
                // resets this margin to 0.
                leftMargin += offset
            }
        } else {
            val duration = if (model is AnimatedImageTypes) {
                frameToDurationMs(binding.sliderRight.left - binding.sliderLeft.right, scale) // 拖动中全部时长
            } else {
                min(frameToDurationMs(binding.sliderRight.left - binding.sliderLeft.right, scale),
                    model.selfDuration - model.selfStart)
            }
            viewModel.mainTrackViewModel.changeElementTime(model, model.selfStart, duration)
        }
    }

    // 上一次吸附到的时间点
    private var snapTime: Long? = null

    // 拖动中滑块的累计位置
    private var dragOffset: Int = 0
    // 拖动开始时滑块的位置
    private var dragOriginX: Int = 0
    private var dragStartTime = -1L
    private var trackItems: List<Long> = emptyList()

    /**
     * A down event inside the center handle returns false, so this view handles none of that
     * gesture and the center handle's own drag can work.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val outRect = Rect()
                binding.sliderCenter.getHitRect(outRect)
                if (outRect.contains(event.x.toInt(), event.y.toInt())) {
                    return false
                }
                // Stops a scrolling parent from taking over the gesture once a handle drag may
                // start; this is released on up or cancel.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return dragHelper.shouldInterceptTouchEvent(event)
    }

    /**
     * Edge auto-scroll is handled only for move events while a handle is captured; everything else
     * goes straight to the drag helper.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_MOVE) {
            when (dragHelper.capturedView) {
                binding.sliderLeft -> {
                    if (event.rawX < edgeThreshold) {
                        // Speed rises linearly from 0 at the band's inner edge to 2 at the screen
                        // edge. For example, with a 180 px band and rawX 45, the speed is 135 /
                        // 180 * 2 = 1.5.
                        val speed = (edgeThreshold - event.rawX) / edgeThreshold.toFloat() * 2f
                        // The animation restarts only when the speed changes by more than 0.05,
                        // not on every move event.
                        if (abs(speed - edgeScrollSpeed) > 0.05) {
                            edgeScrollSpeed = speed
                            scrollHelperView.animateScroll(binding.sliderLeft.left, 0, speed, this)
                        }
                    } else if (event.rawX > rightEdge) {
                        val speed = (event.rawX - rightEdge) / edgeThreshold.toFloat() * 2f
                        if (abs(speed - edgeScrollSpeed) > 0.05) {
                            edgeScrollSpeed = speed
                            // When scrolling right, the left handle is bounded by the right handle
                            // minus snapDistance, the same minimum gap the clamp enforces.
                            scrollHelperView.animateScroll(binding.sliderLeft.right,
                                binding.sliderRight.left - viewModel.snapDistance, speed, this)
                        }
                    } else {
                        edgeScrollSpeed = 0f
                        scrollHelperView.stopScroll()
                    }
                }
                binding.sliderRight -> {
                    if (event.rawX < edgeThreshold) {
                        val speed = (edgeThreshold - event.rawX) / edgeThreshold.toFloat() * 2f
                        if (abs(speed - edgeScrollSpeed) > 0.05) {
                            edgeScrollSpeed = speed
                            // When scrolling left, the right handle is bounded by the left handle
                            // plus snapDistance.
                            scrollHelperView.animateScroll(binding.sliderRight.left,
                                binding.sliderLeft.right + viewModel.snapDistance, speed, this)
                        }
                    } else if (event.rawX > rightEdge) {
                        val speed = (event.rawX - rightEdge) / edgeThreshold.toFloat() * 2f
                        if (abs(speed - edgeScrollSpeed) > 0.05) {
                            edgeScrollSpeed = speed
                            // The right bound is the full range in frames plus the handle width,
                            // matching the width set in updateLayout.
                            val duration = if (model is AnimatedImageTypes || model is ImageElement) {
                                3000000L
                            } else {
                                model.selfDuration
                            }
                            scrollHelperView.animateScroll(binding.sliderRight.left,
                                durationToFrameCount(duration, scale) + binding.sliderRight.width, speed, this)
                        }
                    } else {
                        edgeScrollSpeed = 0f
                        scrollHelperView.stopScroll()
                    }
                }
            }
            // While auto-scroll runs, move events are consumed here and never reach the drag
            // helper, so only onScroll moves the handle.
            if (!scrollHelperView.isFinished) {
                return true
            }
        }
        dragHelper.processTouchEvent(event)
        return true
    }

    /**
     * Sets model before scale because the scale setter lays the view out from the model.
     */
    fun bind(model: ElementCoat, viewModel: EditViewModel, listener: Listener) {
        this.model = model
        this.viewModel = viewModel
        this.scale = viewModel.scale
        this.listener = listener
        binding.durationLabel.text = TimeFormatter.formatDuration(model.duration)
    }

    inner class Callback : ViewDragHelper.Callback() {
        /**
         * dragOffset and dragOriginX are reset to the touched child's left for any child, even one
         * that is then refused.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            dragOffset = child.left
            dragOriginX = dragOffset
            return when (child) {
                binding.sliderLeft -> {
                    // 时长标签切换到左边
                    (binding.durationLabel.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                        removeRule(RelativeLayout.ALIGN_PARENT_END)
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                    }
                    binding.durationLabel.requestLayout()

                    listener?.onDragStart()
                    viewModel.playerViewModel.placeNail(model, Player.NailPosition.Start)
                    // The left handle's first snap reference comes from selectedIndex converted to
                    // time.
                    snapTime = frameToDurationMs(viewModel.selectedIndex, scale)
                    viewModel.mainTrackViewModel.lockMode = true
                    // 轨道左侧临时留出 3 秒对应的宽度
                    val padding = durationToFrameCount(3000000L, scale)
                    trackRootView.setPadding(padding, 0, 0, 0)
                    trackRootView.right = trackRootView.right + padding
                    trackScrollView.scrollByWithState(padding, 0)
                    true
                }
                binding.sliderRight -> {
                    listener?.onDragStart()
                    viewModel.playerViewModel.placeNail(model, Player.NailPosition.End)
                    // The right handle's snap targets are fetched once per drag and reused by
                    // every clamp call.
                    trackItems = viewModel.getTrackStartEnds(model)
                    snapTime = trackItems.findNearestCheckpoint(viewModel.playerViewModel.getCurrentTime(), model.end, scale)
                    viewModel.mainTrackViewModel.lockMode = true
                    viewModel.overlayViewModel.setDragging(true)
                    true
                }
                else -> false
            }
        }

        /**
         * dragOffset tracks the unsnapped finger position. A dx of 10000 or more is treated as a
         * jump and ignored.
         */
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            dragOffset += if (abs(dx) < 10000) {
                dx
            } else {
                0
            }
            var position = dragOffset
            val p = when (child) {
                binding.sliderLeft -> {
                    // Converts the drag distance from the start of the drag into a time offset
                    // from the element's start.
                    val requestTime = model.start + frameToDurationMs(dragOffset - dragOriginX, scale)
                    val checkpoint = listOf(frameToDurationMs(viewModel.selectedIndex, scale)).findNearestCheckpoint(
                        viewModel.playerViewModel.getCurrentTime(),
                        requestTime, scale)
                    if (checkpoint != null) {
                        position = dragOriginX + durationToFrameCount((checkpoint - model.start), scale)
                        // The haptic fires, and dragOffset jumps to the snapped spot, only when a
                        // different checkpoint is reached, so holding on one checkpoint does not
                        // repeat the feedback.
                        if (snapTime != checkpoint) {
                            dragOffset = position
                            this@EditMainSliderView.performHaptic()
                        }
                    }
                    snapTime = checkpoint
                    val rightLimit = binding.sliderRight.left - sliderWidth
                    // Holds the left handle between 0 and snapDistance short of the right handle's
                    // left minus one handle width.
                    max(0, min(position, rightLimit - viewModel.snapDistance))
                }
                binding.sliderRight -> {
                    // The right handle's time is measured from the left handle's right edge, which
                    // marks the element's start.
                    val requestTime = model.start + frameToDurationMs(dragOffset - binding.sliderLeft.right, scale)
                    val checkpoint = trackItems.findNearestCheckpoint(viewModel.playerViewModel.getCurrentTime(), requestTime, scale)
                    if (checkpoint != null) {
                        position = durationToFrameCount((checkpoint - model.start), scale) + binding.sliderLeft.right
                        if (snapTime != checkpoint) {
                            dragOffset = position
                            this@EditMainSliderView.performHaptic()
                        }
                    }
                    snapTime = checkpoint
                    // Holds the right handle at least snapDistance after the left handle and no
                    // further than one handle width from the view's end.
                    max(binding.sliderLeft.right + viewModel.snapDistance, min(position, width - sliderWidth))
                }
                else -> {
                    position
                }
            }
            return p
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // 滑动过程中持续更新元素开始结束时间轴
            val duration = frameToDurationMs(binding.sliderRight.left - binding.sliderLeft.right, scale)
            when (changedView) {
                binding.sliderLeft -> {
                    recordDragStart()
                    // For an animated image whose left drag has begun, a Right-direction pair
                    // carrying the change in duration is also passed.
                    val cancelPair = if (dragStartTime >= 0L) {
                        Pair(TimeRangeDirection.Right, model.duration - duration)
                    } else {
                        null
                    }
                    viewModel.mainTrackViewModel.changeElementTime(model, frameToDurationMs(left, scale), duration, cancelPair)
                    (mainTrackView.layoutParams as RelativeLayout.LayoutParams).apply {
                        // Moves the main track by the same dx so its content stays aligned with
                        // the left handle.
                        leftMargin += dx
                    }
                }
                else -> {
                    viewModel.mainTrackViewModel.changeElementTime(model, model.selfStart, duration)
                }
            }
        }

        // 记录动画图左滑块拖动开始时的起始时间
        private fun recordDragStart() {
            // Records the start only once per drag; commitPendingDrag resets it to -1.
            if (model is AnimatedImageTypes && dragStartTime < 0) {
                dragStartTime = model.selfStart
            }
        }

        // 释放时按记录的起始时间和当前时长更新动画图
        private fun commitPendingDrag() {
            // Reapplies the recorded start together with the model's current duration, then lays
            // the handles out again from the model.
            if (dragStartTime >= 0L && model is AnimatedImageTypes) {
                viewModel.mainTrackViewModel.changeElementTime(model, dragStartTime, model.duration)
                updateLayout()
                dragStartTime = -1L
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            super.onViewReleased(releasedChild, xvel, yvel)
            // The pending animated-image change is committed before playback and the lock are
            // released.
            commitPendingDrag()
            edgeScrollSpeed = 0f
            scrollHelperView.stopScroll()
            viewModel.playerViewModel.release()
            viewModel.mainTrackViewModel.lockMode = false
            (mainTrackView.layoutParams as RelativeLayout.LayoutParams).apply {
                leftMargin = 0
            }
            if (releasedChild == binding.sliderLeft) {
                // The padding is read before it is cleared, so scrolling back by that amount keeps
                // the content where it appeared.
                val distance = trackScrollView.scrollX - trackRootView.paddingLeft
                trackRootView.setPadding(0, 0, 0, 0)
                trackScrollView.scrollToWithState(distance, 0)
                viewModel.playerViewModel.pause(model.start)
                Analytics.onEvent(resources.getString(R.string.video_analytice_slide_left))
            } else {
                viewModel.playerViewModel.pause(model.end)
                viewModel.overlayViewModel.setDragging(false)
                Analytics.onEvent(resources.getString(R.string.video_analytice_slide_right))
            }
            // One history entry is recorded per release, whichever handle was dragged.
            viewModel.historyViewModel.update(R.string.video_clip_media_change_time)
            // 时长标签切换到右边
            (binding.durationLabel.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                this.removeRule(RelativeLayout.ALIGN_PARENT_START)
                this.addRule(RelativeLayout.ALIGN_PARENT_END)
            }
            binding.durationLabel.requestLayout()
            listener?.onDragEnd()
        }
    }

    /**
     * Lets the owner react when a handle drag starts and ends.
     */
    interface Listener {
        fun onDragStart()
        fun onDragEnd()
    }
}
