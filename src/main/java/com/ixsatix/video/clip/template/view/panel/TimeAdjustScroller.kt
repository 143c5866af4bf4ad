/*
 * Draws a draggable time-range selection box over a horizontally scrolling RecyclerView and turns
 * touches into edits of that range. Range ends are pixel positions in the list's content
 * coordinates, and onDrawOver maps them to screen x on each frame. Touch handling picks a drag
 * mode on ACTION_DOWN and moves the start handle, the end handle or the whole range on
 * ACTION_MOVE. When the finger enters a 40dp zone at either screen edge, a Scroller-driven
 * runnable scrolls the list and the dragged position together. On ACTION_UP or ACTION_CANCEL the
 * positions become the new drag bases and the listeners are told.
 */
package com.ixsatix.video.clip.template.view.panel

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.Screen
import com.ixsatix.video.clip.edit.frameToDurationMs
import com.ixsatix.video.clip.edit.performHaptic
import android.view.ViewGroup
import androidx.core.view.updateMargins
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 在 RecyclerView 时间轴上绘制可拖动的时间区间选择框，拖到屏幕边缘时自动滚动。
 */
internal class TimeAdjustScroller(
    private val recyclerView: RecyclerView,
    @param:ColorInt private val color: Int
) : RecyclerView.ItemDecoration(), RecyclerView.OnItemTouchListener {

    companion object {
        /**
         * This is 48dp in pixels. Both label methods pass it to frameToDurationMs as
         * frameRateProvider.
         */
        private val MAX_LABEL_WIDTH = DensityUtils.dp(48)
    }

    /** 抬手结束拖动时回调；拖动终点把手时参数为 false。 */
    private var dragStateListener: ((Boolean) -> Unit)? = null

    /** 拖动时回调当前被拖动一端的位置。 */
    private var startChangeListener: ((Int) -> Unit)? = null

    /** 区间起点或终点变化时回调。 */
    private var rangeChangeListener: ((Int, Int) -> Unit)? = null

    /**
     * Range start and end are content-pixel positions, where 0 is the start of the list content.
     * For example, position 500 with scroll offset 200 and paddingStart 540 is drawn at x = 840.
     */
    private var startPosition: Int = 0
    private var endPosition: Int = 0
    /**
     * This is the width kept when dragging the whole range. setEndValue recomputes it as
     * dragStartRight - dragStartLeft.
     */
    private var rangeSpan: Int = 0

    /**
     * A drag moves a position by the finger's x offset from this value. It is reset to the current
     * x when auto-scroll starts, so a later manual drag measures from that point.
     */
    private var touchDownX = 0f
    /** 自动滚动 runnable 需要把上一帧的像素 offset 作为起点。 */
    private var scrollBase = 0
    /** 0 = none；1 = start；2 = end；3 = range。 */
    private var dragMode = 0

    /**
     * These are the start and end positions when the current drag began. They change only through
     * setStartValue and setEndValue.
     */
    private var dragStartLeft = 0
    private var dragStartRight = 0
    private val screenWidth: Int
    /** 自动滚动热区边界。 */
    private val leftEdge: Int
    /**
     * Both edge zones are dp(40) wide, so autoScrollRight can use leftEdge as the zone width.
     */
    private val rightEdge: Int
    /**
     * Upper bound for the end position and for the right auto-scroll target. Until setMaxValue is
     * called there is in effect no limit.
     */
    private var maxValue = Int.MAX_VALUE

    private val fillPaint: Paint
    private val strokePaint: Paint
    private val indicatorPaint: Paint
    private val labelBackgroundPaint: Paint
    private val labelTextPaint: Paint

    private val startHandleRect = RectF()
    private val endHandleRect = RectF()
    private val labelRect = RectF()
    private val selectionRect = RectF()
    private val outlineRect = RectF()
    private val fontMetrics = Paint.FontMetrics()
    private val scroller: Scroller
    private val scrollRunnable: ScrollRunnable

    /**
     * Sizes come from DensityUtils and Screen.width when the object is built. The object registers
     * itself with the RecyclerView at the end of the block, once every paint and the scroller
     * exist.
     */
    init {
        screenWidth = Screen.width
        leftEdge = DensityUtils.dp(40)
        rightEdge = screenWidth - DensityUtils.dp(40)
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setColor(this@TimeAdjustScroller.color)
            alpha = 0x66
        }
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setColor(this@TimeAdjustScroller.color)
            strokeWidth = DensityUtils.dp(2).toFloat()
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
        indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setColor(Color.parseColor("#FFFFFF"))
            strokeWidth = DensityUtils.dp(2).toFloat()
            strokeCap = Paint.Cap.ROUND
        }
        labelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setColor(Color.parseColor("#000000"))
            alpha = 0x80
            textAlign = Paint.Align.CENTER
        }
        labelTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            setColor(Color.parseColor("#FFFFFF"))
            textAlign = Paint.Align.CENTER
            textSize = DensityUtils.dp(9f).toFloat()
        }
        // The linear interpolator keeps auto-scroll speed constant for one startScroll call.
        scroller = Scroller(recyclerView.context, LinearInterpolator())
        scrollRunnable = ScrollRunnable()
        attachToRecyclerView(recyclerView)
    }

    fun setRangeChangeListener(action: (Int, Int) -> Unit) {
        rangeChangeListener = action
    }

    fun setStartChangeListener(action: (Int) -> Unit) {
        startChangeListener = action
    }

    fun setDragStateListener(action: (Boolean) -> Unit) {
        dragStateListener = action
    }

    fun setMaxValue(value: Int) {
        maxValue = value
    }

    /** 设置区间起点与终点并重绘。 */
    fun setRange(start: Int, end: Int) {
        // Start must be set first, because setEndValue computes rangeSpan from the new
        // dragStartLeft. Unlike a drag, this method does not call rangeChangeListener.
        setStartValue(start)
        setEndValue(end)
        recyclerView.invalidateItemDecorations()
    }

    /**
     * 以当前位置作为新的拖动基准，并通知区间变化。
     */
    private fun applyRange() {
        // This runs before the scroller is aborted and on lift. Any auto-scrolled position then
        // becomes the base for the next drag delta, and rangeSpan is recomputed.
        setStartValue(startPosition)
        setEndValue(endPosition)
        rangeChangeListener?.invoke(startPosition, endPosition)
    }

    private fun attachToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addItemDecoration(this)
        recyclerView.addOnItemTouchListener(this)
        // Half-screen padding on each side lets content position 0 and the content end scroll to
        // the screen centre. With clipToPadding off, the list still draws inside that padding.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(screenWidth / 2, 0, screenWidth / 2 - 1, 0)
        @Suppress("MagicNumber")
        (recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.updateMargins(top = DensityUtils.dp(-72), bottom = DensityUtils.dp(72))
    }

    private fun drawStartLabel(canvas: Canvas, handleX: Float) {
        val labelLeft = handleX + DensityUtils.dp(3)
        val labelTop = recyclerView.paddingTop + DensityUtils.dp(3).toFloat()
        labelRect.set(
            labelLeft,
            labelTop,
            labelLeft + DensityUtils.dp(32),
            labelTop + DensityUtils.dp(16)
        )
        canvas.drawRoundRect(
            labelRect,
            DensityUtils.dp(1).toFloat(),
            DensityUtils.dp(1).toFloat(),
            labelBackgroundPaint
        )
        // The label shows the length of the range, not the start position.
        val durationMs = frameToDurationMs((endPosition - startPosition), frameRateProvider = MAX_LABEL_WIDTH)
        val text = TimeFormatter.formatDuration(durationMs)
        labelTextPaint.getFontMetrics(fontMetrics)
        canvas.drawText(
            text,
            labelRect.centerX(),
            labelRect.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom,
            labelTextPaint
        )
    }

    private fun drawEndLabel(canvas: Canvas, handleX: Float) {
        // The end label sits to the left of the end handle, inside the selection, just as the
        // start label sits to the right of the start handle.
        val labelRight = handleX - DensityUtils.dp(3)
        val labelTop = recyclerView.paddingTop + DensityUtils.dp(3).toFloat()
        labelRect.set(
            labelRight - DensityUtils.dp(32),
            labelTop,
            labelRight,
            labelTop + DensityUtils.dp(16)
        )
        canvas.drawRoundRect(
            labelRect,
            DensityUtils.dp(1).toFloat(),
            DensityUtils.dp(1).toFloat(),
            labelBackgroundPaint
        )
        val durationMs = frameToDurationMs((endPosition - startPosition), frameRateProvider = MAX_LABEL_WIDTH)
        val text = TimeFormatter.formatDuration(durationMs)
        labelTextPaint.getFontMetrics(fontMetrics)
        canvas.drawText(
            text,
            labelRect.centerX(),
            labelRect.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2,
            labelTextPaint
        )
    }

    private fun dragStartHandle(x: Float) {
        // A manual move stops any pending auto-scroll frame before the position is recomputed.
        recyclerView.removeCallbacks(scrollRunnable)
        // 用户重新拖动时先把自动滚动的当前位置落地，避免拖拽基准突然回跳。
        if (!scroller.isFinished) {
            applyRange()
            scroller.abortAnimation()
        }
        val delta = x - touchDownX
        // The start is clamped between 0 and endPosition - dp(30). For example, dragStartLeft 300
        // and delta -50 give 250. With endPosition 400 and dp(30) = 90, it cannot pass 310.
        startPosition = max(
            0,
            min(endPosition - DensityUtils.dp(30), (dragStartLeft + delta).toInt())
        )
        rangeChangeListener?.invoke(startPosition, endPosition)
        startChangeListener?.invoke(startPosition)
        recyclerView.invalidateItemDecorations()
    }

    private fun dragEndHandle(x: Float) {
        recyclerView.removeCallbacks(scrollRunnable)
        if (!scroller.isFinished) {
            applyRange()
            scroller.abortAnimation()
        }
        val delta = x - touchDownX
        // The end is kept at least dp(30) past the start. Because min is applied last, maxValue
        // wins if the two limits conflict.
        endPosition = min(
            maxValue,
            max(startPosition + DensityUtils.dp(30), (dragStartRight + delta).toInt())
        )
        rangeChangeListener?.invoke(startPosition, endPosition)
        startChangeListener?.invoke(endPosition)
        recyclerView.invalidateItemDecorations()
    }

    /**
     * Called only when the finger is left of leftEdge, so distance is greater than 0. The list
     * scrolls toward content start at a speed that grows with how deep the finger is in the zone.
     */
    private fun autoScrollLeft(rawX: Float) {
        if (dragMode == 0) {
            return
        }
        val distance = leftEdge - rawX
        // This is the content position under the hot-zone boundary. Offset 1000, paddingStart 540
        // and leftEdge 120 give 580.
        val scrollX = recyclerView.computeHorizontalScrollOffset() - recyclerView.paddingStart + leftEdge
        var start = 0
        var end = 0
        when (dragMode) {
            1 -> {
                // Start drag and range drag both scroll down to position 0. end is the negative
                // distance still to go.
                start = max(0, scrollX)
                startPosition = start
                end = -start
            }
            2 -> {
                // The end handle may scroll left only until it is dp(30) past the start.
                start = max(startPosition + DensityUtils.dp(30), scrollX)
                endPosition = start
                end = -(start - startPosition - DensityUtils.dp(30))
            }
            3 -> {
                start = max(0, scrollX)
                startPosition = start
                end = -start
            }
        }
        scrollBase = start
        scroller.startScroll(
            start,
            0,
            end,
            0,
            abs(end / ((distance / leftEdge.toFloat()) * 2f)).toInt()
        )
        recyclerView.removeCallbacks(scrollRunnable)
        recyclerView.postOnAnimation(scrollRunnable)
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun autoScrollRight(rawX: Float) {
        if (dragMode == 0) {
            return
        }
        val sign = rawX - rightEdge
        var startOffset = 0
        var delta = 0
        when (dragMode) {
            1 -> {
                startOffset = startPosition
                // The start handle may advance only until it is dp(30) before the end.
                delta = endPosition - startPosition - DensityUtils.dp(30)
            }
            2 -> {
                startOffset = endPosition
                delta = maxValue - startOffset
            }
            3 -> {
                startOffset = startPosition
                // A range drag stops when the end would reach maxValue.
                delta = (maxValue - startPosition) - rangeSpan
            }
        }
        // scrollBase starts at the scroller origin, so the first runnable frame scrolls the list
        // only by the change since then.
        scrollBase = startOffset
        scroller.startScroll(
            startOffset,
            0,
            delta,
            0,
            abs(delta / ((sign / leftEdge) * 2f)).toInt()
        )
        recyclerView.removeCallbacks(scrollRunnable)
        recyclerView.postOnAnimation(scrollRunnable)
    }

    private fun dragRange(x: Float) {
        recyclerView.removeCallbacks(scrollRunnable)
        if (!scroller.isFinished) {
            applyRange()
            scroller.abortAnimation()
        }
        val delta = x - touchDownX
        // The start is clamped to [0, maxValue - rangeSpan] and the span is kept. If the span
        // exceeds maxValue, the outer max makes the start 0.
        startPosition = max(0, min(maxValue - rangeSpan, (dragStartLeft + delta).toInt()))
        endPosition = startPosition + rangeSpan
        rangeChangeListener?.invoke(startPosition, endPosition)
        startChangeListener?.invoke(startPosition)
        recyclerView.invalidateItemDecorations()
    }

    private fun containsPoint(x: Float, y: Float, rect: RectF): Boolean = rect.contains(x, y)

    private fun handleTouchDown(event: MotionEvent) {
        // Handles are checked before the selection and the start handle before the end handle.
        // This order decides hits in overlap areas, such as the 15dp of each handle inside the
        // selection or a narrow range. A touch outside all three leaves dragMode at 0.
        when {
            containsPoint(event.x, event.y, startHandleRect) -> {
                // 按在起点把手区域内时进入起点拖动状态。
                dragMode = 1
                recyclerView.performHaptic()
            }
            containsPoint(event.x, event.y, endHandleRect) -> {
                dragMode = 2
                recyclerView.performHaptic()
            }
            containsPoint(event.x, event.y, selectionRect) -> {
                dragMode = 3
                recyclerView.performHaptic()
            }
        }
    }

    private fun setStartValue(position: Int) {
        startPosition = position
        dragStartLeft = position
    }

    private fun setEndValue(position: Int) {
        endPosition = position
        dragStartRight = position
        rangeSpan = dragStartRight - dragStartLeft
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Content position becomes screen x as position - scroll offset + paddingStart.
        val startX = startPosition.toFloat() - parent.computeHorizontalScrollOffset() + parent.paddingStart.toFloat()
        val endX = endPosition.toFloat() - parent.computeHorizontalScrollOffset() + parent.paddingStart.toFloat()
        // Handle hit areas are set before the early return, so handles stay touchable when the
        // range has zero width.
        startHandleRect.set(
            startX - DensityUtils.dp(16),
            0f,
            startX + DensityUtils.dp(15),
            parent.height.toFloat()
        )
        endHandleRect.set(
            endX - DensityUtils.dp(15),
            0f,
            endX + DensityUtils.dp(16),
            parent.height.toFloat()
        )
        if (startX == endX) {
            return
        }
        @Suppress("MagicNumber", "MagicNumber", "MagicNumber", "MagicNumber", "MagicNumber", "MagicNumber")
        val labelThreshold = DensityUtils.dp(38)
        // A label is drawn only when the selection is at least 38dp wide. While the start handle
        // is dragged it follows that handle; otherwise it stays at the end.
        if (endX - startX >= labelThreshold) {
            if (dragMode == 1) {
                drawStartLabel(canvas, startX)
            } else {
                drawEndLabel(canvas, endX)
            }
        }
        selectionRect.set(startX, 0f, endX, parent.height.toFloat())
        canvas.drawRect(selectionRect, fillPaint)
        val top = DensityUtils.dp(16).toFloat()
        val bottom = (parent.height - DensityUtils.dp(16)).toFloat()
        canvas.drawLine(
            startX + DensityUtils.dp(5), top, startX + DensityUtils.dp(5), bottom, indicatorPaint
        )
        canvas.drawLine(
            endX - DensityUtils.dp(5), top, endX - DensityUtils.dp(5), bottom, indicatorPaint
        )
        // The outline is 1dp larger on each side than the fill, so the stroke frames the
        // selection.
        outlineRect.set(selectionRect)
        outlineRect.left -= DensityUtils.dp(1)
        outlineRect.top -= DensityUtils.dp(1)
        outlineRect.right += DensityUtils.dp(1)
        outlineRect.bottom += DensityUtils.dp(1)
        canvas.drawRoundRect(
            outlineRect, DensityUtils.dp(4).toFloat(), DensityUtils.dp(4).toFloat(), strokePaint
        )
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragMode = 0
                touchDownX = e.x
                handleTouchDown(e)
            }
        }
        // The gesture is taken over only when ACTION_DOWN hit a handle or the selection. Other
        // touches reach the RecyclerView's own scrolling.
        return dragMode != 0
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragMode = 0
                touchDownX = e.x
                scrollBase = e.x.toInt()
                handleTouchDown(e)
            }
            MotionEvent.ACTION_MOVE -> {
                // Auto-scroll left needs room to scroll back, the finger in the left zone, and no
                // rightward move since touchDownX. The right case is the mirror, bounded by
                // maxValue.
                if (recyclerView.computeHorizontalScrollOffset() > 0 && e.rawX < leftEdge && e.x - touchDownX <= 0f) {
                    touchDownX = e.x
                    autoScrollLeft(e.rawX)
                } else if (recyclerView.computeHorizontalScrollOffset() < maxValue && e.rawX > rightEdge && e.x - touchDownX >= 0f) {
                    touchDownX = e.x
                    autoScrollRight(e.rawX)
                } else {
                    // Outside the edge zones, the drag follows the finger from touchDownX. Each
                    // drag method first commits and aborts any running auto-scroll.
                    when (dragMode) {
                        1 -> dragStartHandle(e.x)
                        2 -> dragEndHandle(e.x)
                        3 -> dragRange(e.x)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Removing the runnable stops auto-scroll on lift, even though the runnable
                // reposts itself.
                recyclerView.removeCallbacks(scrollRunnable)
                if (dragMode != 0) {
                    recyclerView.invalidate()
                    applyRange()
                    // The dragStateListener gets false only when the end handle was dragged.
                    // dragMode is cleared last so it is still set for this check.
                    dragStateListener?.invoke(dragMode != 2)
                    dragMode = 0
                }
            }
        }
    }

    /**
     * Each animation frame moves the list by the scroller's step and sets the dragged position to
     * the scroller value. The handle therefore stays under the finger while content passes. It
     * reposts itself until the scroller finishes or a touch method removes it.
     */
    private inner class ScrollRunnable : Runnable {
        override fun run() {
            if (!scroller.computeScrollOffset()) {
                return
            }
            val current: Int = scroller.currX
            val delta = current - scrollBase
            // The list scrolls by the same pixel delta the position moves.
            recyclerView.scrollBy(delta, 0)
            when (dragMode) {
                1 -> {
                    setStartValue(current)
                }
                2 -> {
                    setEndValue(current)
                }
                3 -> {
                    // setStartValue must come first. setEndValue then recomputes rangeSpan as
                    // (current + rangeSpan) - current, which leaves the span unchanged.
                    setStartValue(current)
                    setEndValue(current + rangeSpan)
                }
            }
            scrollBase = current
            rangeChangeListener?.invoke(startPosition, endPosition)
            // The position reported is the one being moved: the end in end mode, otherwise the
            // start.
            startChangeListener?.invoke(if (dragMode == 2) endPosition else startPosition)
            recyclerView.postOnAnimation(this)
        }
    }

}
