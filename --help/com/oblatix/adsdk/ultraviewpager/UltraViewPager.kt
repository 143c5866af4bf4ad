package com.oblatix.adsdk.ultraviewpager

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A pager for banner ads: pages scroll horizontally, turn on their own every autoScroll interval
 * (past the last page back to the first when the loop is on), keep a width:height ratio, and show
 * a row of dots for the current page.
 */
class UltraViewPager(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class ScrollMode { HORIZONTAL }

    enum class Orientation { HORIZONTAL }

    val viewPager = ViewPager(context)
    lateinit var indicator: IndicatorBuilder
        private set

    private val handler = Handler(Looper.getMainLooper())
    private var infiniteLoop = false
    private var autoScrollInterval = 0
    private var ratio = 0f
    private var dots: DotsView? = null

    private val autoScroll = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.count ?: 0
            if (count > 1) {
                val next = viewPager.currentItem + 1
                if (next < count) viewPager.currentItem = next else if (infiniteLoop) viewPager.setCurrentItem(0, false)
            }
            handler.postDelayed(this, autoScrollInterval.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                dots?.invalidate()
            }
        })
    }

    var adapter: PagerAdapter?
        get() = viewPager.adapter
        set(value) {
            viewPager.adapter = value
            dots?.invalidate()
        }

    fun setScrollMode(mode: ScrollMode) {}

    fun initIndicator() {
        indicator = IndicatorBuilder()
    }

    fun setInfiniteLoop(loop: Boolean) {
        infiniteLoop = loop
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(listener)
    }

    fun setAutoScroll(intervalMs: Int) {
        autoScrollInterval = intervalMs
        handler.removeCallbacks(autoScroll)
        if (intervalMs > 0) handler.postDelayed(autoScroll, intervalMs.toLong())
    }

    fun setRatio(widthByHeight: Float) {
        ratio = widthByHeight
        requestLayout()
    }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        viewPager.setCurrentItem(item, smoothScroll)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((width / ratio).toInt(), MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll)
        super.onDetachedFromWindow()
    }

    /** The dots' look, applied by build(). */
    inner class IndicatorBuilder {
        private var focusColor = 0
        private var normalColor = 0
        private var radius = 0
        private var gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        private val margins = IntArray(4)

        fun setOrientation(orientation: Orientation) = this
        fun setFocusColor(color: Int) = apply { focusColor = color }
        fun setNormalColor(color: Int) = apply { normalColor = color }
        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setGravity(gravity: Int) = apply { this.gravity = gravity }
        fun setMargin(left: Int, top: Int, right: Int, bottom: Int) = apply {
            margins[0] = left; margins[1] = top; margins[2] = right; margins[3] = bottom
        }

        fun build() {
            dots?.let { removeView(it) }
            val view = DotsView(focusColor, normalColor, radius)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity)
            params.setMargins(margins[0], margins[1], margins[2], margins[3])
            addView(view, params)
            dots = view
        }
    }

    private inner class DotsView(focusColor: Int, normalColor: Int, private val radius: Int) : View(context) {
        private val focus = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = focusColor }
        private val normal = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = normalColor }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val count = viewPager.adapter?.count ?: 0
            setMeasuredDimension(maxOf(0, count * radius * 4 - radius * 2), radius * 2)
        }

        override fun onDraw(canvas: Canvas) {
            val count = viewPager.adapter?.count ?: 0
            for (i in 0 until count) {
                val paint = if (i == viewPager.currentItem) focus else normal
                canvas.drawCircle((radius + i * radius * 4).toFloat(), radius.toFloat(), radius.toFloat(), paint)
            }
        }
    }
}
