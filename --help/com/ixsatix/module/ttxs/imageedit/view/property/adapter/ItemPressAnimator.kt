package com.ixsatix.module.ttxs.imageedit.view.property.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Press animation of an animated tab item: the item shrinks while it is held, told to [Listener.onStart],
 * and springs back when it is let go, told to [Listener.onComplete].
 */
@SuppressLint("ClickableViewAccessibility")
class ItemPressAnimator(view: View, private val listener: Listener) {

    interface Listener {
        fun onStart()
        fun onComplete()
    }

    init {
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start()
                    listener.onStart()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start()
                    listener.onComplete()
                }
            }
            false
        }
    }

    private companion object {
        const val PRESSED_SCALE = 0.9f
        const val DURATION = 150L
    }
}
