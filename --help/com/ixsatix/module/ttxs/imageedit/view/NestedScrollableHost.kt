package com.ixsatix.module.ttxs.imageedit.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

/**
 * Wraps one scrollable child inside a ViewPager2 and decides during each gesture whether the pager
 * may intercept.
 */
class NestedScrollableHost : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private val parentViewPager: ViewPager2?
        get() {
            // Walks up to the nearest ViewPager2 ancestor. With none, the host changes nothing.
            var v: View? = parent as? View
            while ((v != null) && (v !is ViewPager2)) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A finger delta's sign is the opposite of the scroll direction it asks for.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            // 0 and 1 match the ViewPager2 horizontal and vertical orientations.
            0 -> child?.canScrollHorizontally(direction) ?: false

            1 -> child?.canScrollVertically(direction) ?: false

            else -> throw IllegalArgumentException()
        }
    }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        val orientation = parentViewPager?.orientation ?: return

        // A child that cannot scroll either way leaves the pager its normal behaviour.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1f)) return

        if (ev.action == MotionEvent.ACTION_DOWN) {
            // init touch position
            initialX = ev.x
            initialY = ev.y
            // Holds the pager off until the move shows its direction.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx = ev.x - initialX
            val dy = ev.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            // movement along the pager's axis counts half
            val widthFactor = if (isVpHorizontal) 0.5f else 1f
            val scaledDx = dx.absoluteValue * widthFactor
            val heightFactor = if (isVpHorizontal) 1f else 0.5f
            val scaledDy = dy.absoluteValue * heightFactor

            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // Moves across the pager's axis release the pager. Moves along the axis stay with
                // the child while it can still scroll that way, and then pass to the pager.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    if (canChildScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleInterceptTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
