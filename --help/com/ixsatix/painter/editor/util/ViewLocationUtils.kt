package com.ixsatix.painter.editor.util

import android.view.View

/**
 * Positions of views.
 */
object ViewLocationUtils {

    /**
     * The view's top-left on the screen, as x, y.
     */
    @JvmStatic
    fun getLocationOnScreen(view: View): IntArray = IntArray(2).also { view.getLocationOnScreen(it) }
}
