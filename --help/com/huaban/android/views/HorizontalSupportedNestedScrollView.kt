package com.huaban.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that does not intercept gestures which are mostly horizontal.
 */
class HorizontalSupportedNestedScrollView : NestedScrollView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var lastX = 0f
    private var lastY = 0f
    private var accumulatedDx = 0f
    private var accumulatedDy = 0f

    /**
     * Absolute movement is summed from DOWN. Once the horizontal total exceeds the vertical one,
     * the gesture is left to children. For example, moves (5,2) then (3,4) total dx 8 and dy 6, so
     * the gesture is not intercepted.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                accumulatedDx = 0f
                accumulatedDy = 0f
                lastX = ev.x
                lastY = ev.y
                computeScroll()
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x
                val y = ev.y
                val dx = Math.abs(x - lastX)
                val dy = Math.abs(y - lastY)
                // Absolute steps are summed, so back-and-forth jitter counts toward the total too.
                accumulatedDx += dx
                accumulatedDy += dy
                lastX = x
                lastY = y
                if (accumulatedDx > accumulatedDy) {
                    return false
                }
            }
        }
        // Vertical-dominant moves and all other actions use NestedScrollView's own interception.
        return super.onInterceptTouchEvent(ev)
    }
}
