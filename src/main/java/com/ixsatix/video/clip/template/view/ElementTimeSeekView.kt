package com.ixsatix.video.clip.template.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ixsatix.video.clip.base.DensityUtils

/**
 * A bar standing for the whole time line with a block on it for one clip: the block is [length] of the bar wide
 * and starts at [process] (both shares of the bar, 0..1). Dragging the block moves it along the bar; the seek listener
 * is told when the drag starts, each new start while it moves, and when it ends.
 */
class ElementTimeSeekView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnSeekListener {
        fun onSeekStart()

        fun onSeek(process: Float)

        fun onSeekEnd()
    }

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val blockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF3D7BFF") }
    private val rect = RectF()
    private val radius = DensityUtils.dp(2).toFloat()
    private var length = 0f
    private var listener: OnSeekListener? = null
    private var dragOffset = -1f

    /** The block's start as a share of the bar; kept so that the block stays on the bar. */
    var process: Float = 0f
        set(value) {
            field = value.coerceIn(0f, (1f - length).coerceAtLeast(0f))
            invalidate()
        }

    fun setLength(length: Float) {
        this.length = length.coerceIn(0f, 1f)
        process = process
    }

    fun setOnSeekListener(listener: OnSeekListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, barPaint)
        rect.set(process * width, 0f, (process + length) * width, height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, blockPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val start = process * width
                // Only a touch on the block starts a drag.
                if (event.x < start || event.x > start + length * width) return false
                dragOffset = event.x - start
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onSeekStart()
            }
            MotionEvent.ACTION_MOVE -> if (dragOffset >= 0f) {
                process = (event.x - dragOffset) / width
                listener?.onSeek(process)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragOffset >= 0f) {
                dragOffset = -1f
                listener?.onSeekEnd()
            }
        }
        return true
    }
}
