package com.huaban.android.views

import android.view.MotionEvent
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Tells the screen how far its app bar has collapsed (0 open, 1 collapsed) as it scrolls, and,
 * once the finger that scrolled it lifts, lets the bar settle open or collapsed, whichever is
 * nearer, so it never stays half way.
 */
class AppBarScrollStateHelper(private val appBarLayout: AppBarLayout,
                              private val onPercentageChanged: ((Float) -> Unit)? = null) {
    private var percentage = 0f
    private var touching = false

    init {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val range = layout.totalScrollRange
            percentage = if (range > 0) abs(verticalOffset).toFloat() / range else 0f
            onPercentageChanged?.invoke(percentage)
        })
    }

    /** The touches of the screen, handed on by its activity. */
    fun dispatchTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (touching && percentage > 0f && percentage < 1f) {
                    appBarLayout.setExpanded(percentage < 0.5f, true)
                }
                touching = false
            }
        }
    }
}
