package com.ixsatix.module.ttxs.imageedit.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/**
 * The screen a colour list is laid out on: [ColorPickerUtil] sizes its columns and text from it.
 */
object ColorPickerLayoutInfo {

    /** The activity that shows [view], or null when the view is not shown by one. */
    @JvmStatic
    fun of(view: View): Activity? {
        var context: Context? = view.context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
