/*
 * Represents one timeline element on the editing tracks as a view that can be selected, trimmed
 * through its slider and long-pressed to drag in time and across track rows. bind stores the
 * model, view model, scale and track count, then places the view from the model's start, duration
 * and row. After a 700 ms long press, onTouchEvent moves the view with the finger, snaps either
 * edge to other elements' start and end times, and hands off to the scroll helper near the screen
 * edges. On release, the left position is converted back to a time and passed with the target row
 * to Listener.onDrop. If the drop is accepted, the history is updated and the player is paused at
 * a boundary. Both bind and listener must be set before touches are handled.
 */
package com.ixsatix.video.clip.edit.view.track

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.lifecycle.viewModelScope
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.base.dp
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.findNearestCheckpoint
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.performHaptic
import com.ixsatix.video.clip.edit.view.EditScrollHelperView
import com.ixsatix.video.clip.edit.view.EditTrackScrollView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * The init block casts the context to EditActivity, so this view can only be created inside that
 * activity; any other context throws a ClassCastException.
 */
abstract class EditMaterialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), EditMaterialSliderView.DragListener,
    EditScrollHelperView.ScrollListener {

    interface Listener {
        /**
         * Returns whether the move was accepted. On release, trackRow is the target row, and it
         * equals trackCount when the element was dropped on the new-track zone above the top row.
         */
        fun onDrop(
            model: ElementCoat, time: Long, duration: Long, selfTime: Long, trackRow: Int
        ): Boolean

        /**
         * 设置辅助线可见性
         */
        fun setGuideLineVisible(value: Boolean)
    }

    var listener: Listener? = null
    protected lateinit var model: ElementCoat
    protected lateinit var viewModel: EditViewModel
    /**
     * Rows are stacked with the highest row at the top: a row's top is (trackCount - row - 1) *
     * 38dp, so with 3 tracks row 0 sits at 76dp and row 2 at 0.
     */
    private var trackCount = 0
    private var scale = 1f
    /**
     * Row the view currently occupies during a drag, reset from model.row on each ACTION_DOWN.
     */
    private var trackRow = 0

    // 是否已经触发长按
    private var longPressed = false

    // 是否正在拖拽
    private var dragging = false

    /**
     * View-local down position used to compute drag offsets; its x is shifted whenever a new snap
     * target is taken, so later offsets continue from the snapped position.
     */
    private val downPoint = PointF()
    /**
     * Screen coordinates of the down, used only for the 10px long-press cancel test, because local
     * coordinates change as the view itself moves.
     */
    private val downRawPoint = PointF()
    private var longPressJob: Job? = null

    // 拖拽到左右边缘区域时自动滚动
    private val edgeWidth = 60.dp
    /**
     * Computed once from the screen width, so both edge zones are measured in raw screen x.
     */
    private val rightEdge = Screen.width - edgeWidth
    private val trackScrollView: EditTrackScrollView
    private val scrollHelperView: EditScrollHelperView

    init {
        val activity = context as EditActivity
        trackScrollView = activity.binding.trackScrollView
        scrollHelperView = activity.binding.scrollHelperView
    }

    // 垂直自动滚动中，暂停切换轨道
    private var autoScrolling = false

    // 边缘自动滚动的速度系数
    private var edgeScrollFactor = 0f

    // 拖拽时用于吸附的时间点
    private var snapPoints: List<Long> = emptyList()

    // 当前吸附的时间点
    private var snapTarget: Long? = null

    abstract val sliderView: EditMaterialSliderView

    abstract val imageContainer: RelativeLayout?

    val coverView: View by lazy {
        // Created and added as a child on first access, so the first call to
        // setGrayCoverViewVisibility inserts it; the margins keep it between the two sliders.
        View(context).apply {
            setBackgroundResource(R.drawable.shape_edit_cover)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                marginStart = EditMaterialSliderView.SLIDER_WIDTH
                marginEnd = EditMaterialSliderView.SLIDER_WIDTH
            }
            addView(this)
        }
    }

    /**
     * Scrolls the vertical scroll view only as far as needed to show the whole element. Example:
     * scrollY 100, scroll height 300 and view height 38 give a visible range of 100..362; a y of
     * 400 scrolls to 138, so the bottom edge lines up with the bottom of the window.
     */
    private fun scrollIntoView() {

        // 滚动父布局在上三层，用自身top加父布局top得到在滚动内容中的位置
        val scrollView = parent?.parent?.parent as? ScrollView ?: return
        val y = top + (parent as ViewGroup).top

        val topY = scrollView.scrollY
        val bottomY = scrollView.scrollY + scrollView.height - height

        // model位于滚动窗口内，不需要滚动
        if (y in topY..bottomY) {
            return
        }

        if (y < topY) {
            scrollView.smoothScrollTo(0, y)
        } else if (y > bottomY) {
            scrollView.smoothScrollTo(0, y + height - scrollView.height)
        }

        // 自动滚动中，需要禁止继续滚动
        autoScrolling = true
        // Row switching in onTouchEvent is blocked for 500 ms while the smooth scroll runs;
        // otherwise the shifting content would produce extra row changes.
        postDelayed({ resetAutoScrolling() }, 500L)
    }

    private fun resetAutoScrolling() {
        autoScrolling = false
    }

    /**
     * Runs after a drop. With a snap target, it pauses on whichever of start or end is nearer that
     * target; without one, it clamps the current time into the start..end range.
     */
    private fun seekToSnapTarget() {
        val startValid = snapTarget?.let { abs(model.start - it) < abs(model.end - it) }
        if (startValid != null) {
            if (startValid) {
                viewModel.playerViewModel.pause(model.start)
            } else {
                viewModel.playerViewModel.pause(model.end)
            }
        } else {
            // 没有吸附，当前主轴时间，在拖动的区间内，不需要处理
            if (viewModel.playerViewModel.getCurrentTime() < model.start) {
                viewModel.playerViewModel.pause(model.start)
            } else if (viewModel.playerViewModel.getCurrentTime() > model.end) {
                viewModel.playerViewModel.pause(model.end)
            }
        }
    }

    /**
     * Start maps to the left margin, and the width is the duration in pixels plus both slider
     * widths plus 1. bind passes trackCount as trackRow, so the top margin comes from the model's
     * row counted down from the top.
     */
    private fun updateLayout(scale: Float, trackRow: Int) {
        val layoutParams = layoutParams as LayoutParams
        layoutParams.leftMargin = durationToFrameCount(model.start, scale)
        layoutParams.height = 38.dp
        layoutParams.topMargin = (trackRow - model.row - 1) * layoutParams.height
        layoutParams.width =
            durationToFrameCount(model.duration, scale) + EditMaterialSliderView.SLIDER_WIDTH * 2 + 1
        // The duration label is hidden when the element is under 36dp long while the slider is
        // showing.
        sliderView.binding.durationLabel.visibility =
            if (32.dp + 4.dp > durationToFrameCount(model.duration, viewModel.scale) && sliderView.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE
        // todo：length是否小于20要根据数据动态调整
        imageContainer?.visibility =
            if (20.dp + 6.dp <= durationToFrameCount(model.duration, viewModel.scale)) View.VISIBLE else View.INVISIBLE

        requestLayout()
    }

    private fun onLongClick() {
        // Set even for text elements, so the release that follows is still consumed and no click
        // fires.
        longPressed = true

        // 文字元素不支持长按拖拽
        if (model is TextCoat) {
            showToastByRes(R.string.video_long_press_disable)
            return
        }

        setDragging(true)

        // 开始拖拽时，获取当前片段的所有开始和结束时间戳，用来做吸附计算
        val result = viewModel.getTrackStartEnds(model)
        snapPoints = result
        val snapStart = snapPoints.findNearestCheckpoint(viewModel.playerViewModel.getCurrentTime(), model.start, scale
        )
        val snapEnd = snapPoints.findNearestCheckpoint(viewModel.playerViewModel.getCurrentTime(), model.end, scale
        )
        // Takes the snap point closest to its own edge. When only one edge has a nearby point,
        // that point is used.
        snapTarget = if (snapStart != null && snapEnd != null) {
            if (abs(snapStart - model.start) < abs(snapEnd - model.end)) {
                snapStart
            } else {
                snapEnd
            }
        } else {
            snapStart ?: snapEnd
        }

        // Brings the dragged element above its siblings so it draws over them while it moves.
        bringToFront()
        performHaptic(true)
        // 拖拽时取消已选中的元素
        viewModel.currentElement = null
    }

    // 更新拖拽状态，拖拽时禁止父布局拦截触摸事件
    private fun setDragging(value: Boolean) {
        dragging = value
        // Covers both drag start and end. The activated state changes the look, the parent is kept
        // from stealing the gesture, and any running edge scroll is stopped.
        isActivated = value
        parent.requestDisallowInterceptTouchEvent(value)
        scrollHelperView.stopScroll()

        viewModel.overlayViewModel.setDragging(value)
    }

    override fun onDragStart() {
        super.onDragStart()
    }

    /**
     * Called by the scroll helper during edge auto-scroll. The view shifts by the same amount as
     * the track so it stays under the finger, and its left edge is clamped at 0.
     */
    override fun onScroll(duration: Int) {
        trackScrollView.scrollByWithState(duration, 0)
        if (left + duration > 0) {
            offsetLeftAndRight(duration)
        } else {
            offsetLeftAndRight(-left)
        }
    }

    /**
     * Slider trims are forwarded with the element's current row, since a trim never changes rows.
     */
    override fun onTimeChanged(model: ElementCoat, time: Long, duration: Long, selfTime: Long): Boolean {
        return listener?.onDrop(model, time, duration, selfTime, model.row) ?: false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // 如果没有设置监听器，表示没有设置父布局，不应该接收触摸事件
        val listener = listener ?: return false

        // 没设置model时，不应该接收触摸事件
        if (!this::model.isInitialized) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 触摸点在两侧滑块之间时才处理
                val down = event.x
                // Touches on the side sliders return false, so the slider handles them instead of
                // starting a drag.
                if (down < EditMaterialSliderView.SLIDER_WIDTH || event.x > width - EditMaterialSliderView.SLIDER_WIDTH) {
                    return false
                }
                downPoint.x = event.x
                downPoint.y = event.y
                downRawPoint.x = event.rawX
                downRawPoint.y = event.rawY
                trackRow = model.row

                // The long press is a delayed coroutine on the main thread; movement beyond 10px
                // or a release cancels it before onLongClick runs.
                longPressJob = viewModel.viewModelScope.launch(Dispatchers.Main) {
                    delay(700)
                    onLongClick()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val diffX = (event.x - downPoint.x).toInt()
                val diffY = (event.y - downPoint.y).toInt()
                val diffRawX: Float = event.rawX - downRawPoint.x
                val diffRawY: Float = event.rawY - downRawPoint.y

                // 当有明显的移动变化时，取消长按
                if (abs(diffRawX) > 10f || abs(diffRawY) > 10f) {
                    longPressJob?.cancel()
                    // 置空longPressJob，防止重复移除
                    longPressJob = null
                }

                // 拖拽中
                if (dragging) {
                    // 移动到边缘时，触发滚动
                    if (event.rawX < edgeWidth) {
                        // The speed factor grows from 0 at the zone's inner edge to 2 at the
                        // screen edge; for example, a finger halfway into the zone gives 1. A new
                        // animation starts only when the factor changes by more than 0.05, not on
                        // every move event.
                        val factor = (edgeWidth - event.rawX) / edgeWidth * 2
                        if (abs(factor - edgeScrollFactor) > 0.05) {
                            // 放开吸附，否则无法拖动到左/右边缘
                            snapTarget = null
                            edgeScrollFactor = factor
                            scrollHelperView.animateScroll(
                                trackScrollView.scrollX, 0, factor, this
                            )
                        }
                    } else if (event.rawX > rightEdge) {
                        val factor = (event.rawX - rightEdge) / edgeWidth * 2
                        if (abs(factor - edgeScrollFactor) > 0.05) {
                            // 放开吸附，否则无法拖动到左/右边缘
                            snapTarget = null
                            edgeScrollFactor = factor
                            scrollHelperView.animateScroll(
                                trackScrollView.scrollX,
                                durationToFrameCount(viewModel.overlayViewModel.totalDuration, scale),
                                factor,
                                this
                            )
                        }
                    } else {
                        edgeScrollFactor = 0f
                        scrollHelperView.stopScroll()
                    }

                    // 自动滚动过程中不需要计算后续位置，只需要滚动
                    if (scrollHelperView.isFinished) {
                        val newLeft = left + diffX
                        if (newLeft >= 0) {
                            val newStart =
                                frameToDurationMs(newLeft, scale)

                            // 拖动时找到停靠坐标
                            val dragSnapStart = snapPoints.findNearestCheckpoint(viewModel.playerViewModel.getCurrentTime(),
                                newStart,
                                scale
                            )
                            val dragSnapEnd = snapPoints.findNearestCheckpoint(viewModel.playerViewModel.getCurrentTime(),
                                newStart + model.duration,
                                scale
                            )
                            val newSnapTarget = if (dragSnapStart != null && dragSnapEnd != null) {
                                if (abs(dragSnapStart - newStart) < abs(dragSnapEnd - (newStart + model.duration))) {
                                    dragSnapStart
                                } else {
                                    dragSnapEnd
                                }
                            } else {
                                dragSnapStart ?: dragSnapEnd
                            }

                            var translateLeft = newLeft
                            if (newSnapTarget != null && newSnapTarget >= 0) {

                                // 最终停靠位置就是吸附位置
                                if (newSnapTarget == dragSnapStart) {
                                    // A start snap puts the left edge on the snap time. An end
                                    // snap places the start at the snap time minus the duration;
                                    // for example, a 2000 ms element snapping to 5000 starts at
                                    // 3000.
                                    translateLeft = durationToFrameCount(newSnapTarget, scale)
                                } else {
                                    translateLeft =
                                        durationToFrameCount((newSnapTarget - model.duration), scale)
                                }
                                // 吸附的实现原理，还是根据手指的移动量和位移进行局部偏移，吸附只改变偏移量
                                if (newSnapTarget != snapTarget) {
                                    // Only a new snap target shifts the reference point, by the
                                    // gap between the unsnapped and snapped left, so the haptic
                                    // tick fires once per target.
                                    downPoint.x += (left + diffX - translateLeft).toFloat()
                                    performHaptic()
                                }
                            }
                            snapTarget = newSnapTarget
                            offsetLeftAndRight(translateLeft - left)
                        } else {
                            // A drag past time zero pins the element at left 0.
                            offsetLeftAndRight(-left)
                        }
                    }

                    if (autoScrolling) {
                        return true
                    }

                    // 从新建轨道位置移回
                    if (diffY >= 0 && top < 0) {
                        offsetTopAndBottom(-top)
                        listener.setGuideLineVisible(false)
                    } else if (diffY >= height / 2) { // 向下移动一个轨道
                        if (trackRow - 1 >= 0) {
                            trackRow--
                            offsetTopAndBottom((trackCount - trackRow - 1) * height - top)
                            scrollIntoView()
                        }
                    } else if (diffY <= -height / 2) {        // 向上移动一个轨道
                        if (trackRow + 1 < trackCount) {
                            trackRow++
                            offsetTopAndBottom((trackCount - trackRow - 1) * height - top)
                            scrollIntoView()
                        } else {
                            // 拖动到新建轨道上，用负数表示需要新建
                            offsetTopAndBottom((-3).dp - top)
                            listener.setGuideLineVisible(true)
                        }
                    }
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                longPressJob?.cancel()
                // 置空longPressJob，防止重复移除
                longPressJob = null

                if (dragging) {
                    // Only the final left position becomes the new start time; the model is not
                    // changed during the drag.
                    val diffTime = frameToDurationMs(left, scale)
                    // 负数表示需要新增轨道
                    if (top < 0) {
                        // The new-track zone is reached only from row trackCount - 1, so this
                        // passes trackCount as the row.
                        trackRow++
                    }
                    if (listener.onDrop(
                            model, diffTime, model.duration, model.selfStart, trackRow
                        )
                    ) {

                        // 更新历史
                        viewModel.historyViewModel.update(R.string.video_clip_media_sort)

                        // 拖拽结束后，移动主轴到合理位置
                        post {
                            seekToSnapTarget()
                        }
                    }

                    setDragging(false)
                    listener.setGuideLineVisible(false)
                    // Requests a fresh layout pass so the view is laid out again from its layout
                    // params after being moved by offsets during the drag.
                    requestLayout()
                }

                // 长按后如果放开，则不要在其他回调中执行操作，比如点击事件等
                if (longPressed) {
                    // Consumes the release after a long press so the default click handling does
                    // not run.
                    longPressed = false
                    return true
                }
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Must run before touches are handled or the view is selected, because those paths read the
     * lateinit model and viewModel.
     */
    open fun bind(model: ElementCoat, viewModel: EditViewModel, scale: Float, trackCount: Int) {
        sliderView.bind(model, viewModel, scale)
        sliderView.listener = this

        this.model = model
        this.viewModel = viewModel
        this.scale = scale
        this.trackCount = trackCount
        updateLayout(scale, trackCount)
    }

    // 如果要显示灰色的封面，需要手动打开
    fun setGrayCoverViewVisibility(value: Boolean) {
        coverView.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        sliderView.visibility = if (selected) VISIBLE else GONE

        // 选中时需要位于视图顶部，确保正常接受滑块事件
        if (selected) {
            bringToFront()

            // While selected, the label shows only when the element is longer than 36dp.
            sliderView.binding.durationLabel.visibility =
                if ((32.dp + 4.dp) < durationToFrameCount(model.duration, viewModel.scale)) VISIBLE else GONE

            // 选中后滚动到可见位置
            post {
                scrollIntoView()
            }
        }
    }
}
