package com.ixsatix.module.ttxs.imageedit.mosaic

import android.view.View

/**
 * Fades the mosaic panel's style menu in and out; the end action runs once the animation is over.
 */
object MosaicStyleMenuAnimator {

    private const val DURATION = 200L

    fun show(view: View, onEnd: () -> Unit) {
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(DURATION).withEndAction { onEnd() }.start()
    }

    fun hide(view: View, onEnd: () -> Unit) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(DURATION).withEndAction { onEnd() }.start()
    }
}
