package com.ixsatix.module.ttxs.imageedit.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View

/**
 * Slides a bottom panel out of view and back (the scrawl style panel): down to an offset, after
 * which its content is hidden, and up to its place.
 */
class PanelAnimator {

    private var running: Animator? = null

    fun slideDown(panel: View, content: View, offset: Int, onEnd: () -> Unit) {
        running?.cancel()
        running = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, panel.translationY, offset.toFloat()).apply {
            duration = DURATION
            addListener(object : AnimatorListenerAdapter() {
                private var canceled = false

                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (canceled) return
                    content.visibility = View.GONE
                    onEnd()
                }
            })
            start()
        }
    }

    fun slideUp(panel: View, content: View) {
        running?.cancel()
        content.visibility = View.VISIBLE
        running = ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y, panel.translationY, 0f).apply {
            duration = DURATION
            start()
        }
    }

    private companion object {
        const val DURATION = 250L
    }
}
