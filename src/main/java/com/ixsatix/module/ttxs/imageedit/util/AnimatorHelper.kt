package com.ixsatix.module.ttxs.imageedit.util

import android.view.View

/**
 * The arrow panel's colour list sliding in and out: open shows the list and slides the panel up to
 * its place; close slides it down by the list's height and hides the list at the end (what the
 * panel does at once when it closes without animation).
 */
class AnimatorHelper {

    fun openAnimated(translationLayout: View, contentView: View) {
        translationLayout.animate().cancel()
        contentView.visibility = View.VISIBLE
        translationLayout.animate().translationY(0f).setDuration(DURATION).withEndAction(null).start()
    }

    fun closeAnimated(translationLayout: View, contentView: View, height: Int) {
        translationLayout.animate().cancel()
        translationLayout.animate().translationY(height.toFloat()).setDuration(DURATION)
            .withEndAction { contentView.visibility = View.INVISIBLE }.start()
    }

    private companion object {
        const val DURATION = 200L
    }
}
