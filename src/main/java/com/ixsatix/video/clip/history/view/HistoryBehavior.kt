package com.ixsatix.video.clip.history.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The history list's bottom sheet: Material's sheet (states 3 expanded, 4 collapsed, 5 hidden) with
 * one callback slot, which is also told when a drag is let go, and a hide threshold: a hideable sheet
 * let go more than that many pixels below its collapsed top hides.
 */
class HistoryBehavior<V : View> : BottomSheetBehavior<V> {

    interface BottomSheetCallback {
        fun onStateChanged(bottomSheet: View, newState: Int)

        fun onSlide(bottomSheet: View, slideOffset: Float)

        /** A drag was let go [slideOffset] pixels below the collapsed top (negative above it). */
        fun onFinish(slideOffset: Int)
    }

    private var callback: BottomSheetCallback? = null
    private var hideThreshold = 0

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                callback?.onStateChanged(bottomSheet, newState)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                callback?.onSlide(bottomSheet, slideOffset)
            }
        })
    }

    /** Replaces the one callback; null removes it. */
    fun setBottomSheetCallback(callback: BottomSheetCallback?) {
        this.callback = callback
    }

    fun setHideThreshold(threshold: Int) {
        hideThreshold = threshold
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(parent, child, event)
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            onDragFinished(parent, child)
        }
        return handled
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        onDragFinished(coordinatorLayout, child)
    }

    private fun onDragFinished(parent: CoordinatorLayout, child: V) {
        val offset = child.top - (parent.height - peekHeight)
        if (isHideable && offset > hideThreshold) {
            state = STATE_HIDDEN
        }
        callback?.onFinish(offset)
    }

    companion object {
        /** The behavior set on the view's CoordinatorLayout params, by layout_behavior or by hand. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <V : View> from(view: V): HistoryBehavior<V> {
            val params = view.layoutParams as? CoordinatorLayout.LayoutParams
                ?: throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
            return params.behavior as? HistoryBehavior<V>
                ?: throw IllegalArgumentException("The view is not associated with HistoryBehavior")
        }
    }
}
