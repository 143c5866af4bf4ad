package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import kotlin.math.abs

/**
 * Drives the timeline's auto-scroll while an element or slider is dragged at a screen edge: it
 * runs from one scroll position to another at a speed set by how deep the finger is in the edge
 * band, and hands each step's distance to the dragged view.
 */
class EditScrollHelperView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface ScrollListener {
        /** dx: pixels scrolled since the last step. */
        fun onScroll(dx: Int)
    }

    private val scroller = Scroller(context, LinearInterpolator())
    private var listener: ScrollListener? = null
    private var lastX = 0

    val isFinished: Boolean
        get() = scroller.isFinished

    /** Scrolls from from to to at factor (0..2) times the base speed, until stopScroll. */
    fun animateScroll(from: Int, to: Int, factor: Float, listener: ScrollListener) {
        stopScroll()
        if (factor <= 0f || from == to) return
        this.listener = listener
        lastX = from
        val speed = BASE_SPEED_PX_PER_MS * factor
        scroller.startScroll(from, 0, to - from, 0, (abs(to - from) / speed).toInt().coerceAtLeast(1))
        postOnAnimation(step)
    }

    fun stopScroll() {
        scroller.forceFinished(true)
        removeCallbacks(step)
    }

    // Stepped by frame callbacks rather than draws, so the helper works at any size.
    private val step: Runnable = object : Runnable {
        override fun run() {
            if (scroller.computeScrollOffset()) {
                val x = scroller.currX
                if (x != lastX) listener?.onScroll(x - lastX)
                lastX = x
                postOnAnimation(this)
            }
        }
    }

    companion object {
        private const val BASE_SPEED_PX_PER_MS = 0.5f
    }
}
