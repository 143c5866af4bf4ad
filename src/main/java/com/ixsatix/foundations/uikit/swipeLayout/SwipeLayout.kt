package com.ixsatix.foundations.uikit.swipeLayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * A list row whose last child (its menu) lies past the row's right edge and slides in when the row
 * is swiped left; a swipe right, or a tap on an open row, slides it out again.
 */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var downX = 0f
    private var downScrollX = 0
    private var dragging = false

    init {
        orientation = HORIZONTAL
    }

    private fun menuWidth(): Int = if (childCount > 1) getChildAt(childCount - 1).width else 0

    fun isMenuOpen(): Boolean = scrollX > 0

    fun close() = scrollTo(0, 0)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downScrollX = scrollX
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > TOUCH_SLOP) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downScrollX = scrollX
            }
            MotionEvent.ACTION_MOVE -> scrollTo((downScrollX + (downX - event.x)).toInt().coerceIn(0, menuWidth()), 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val tappedOpen = event.actionMasked == MotionEvent.ACTION_UP && downScrollX > 0 && abs(event.x - downX) <= TOUCH_SLOP
                scrollTo(if (!tappedOpen && scrollX > menuWidth() / 2) menuWidth() else 0, 0)
                dragging = false
            }
        }
        return true
    }

    private companion object {
        const val TOUCH_SLOP = 16
    }
}
