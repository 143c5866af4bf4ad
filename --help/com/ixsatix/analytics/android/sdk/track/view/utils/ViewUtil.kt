package com.ixsatix.analytics.android.sdk.track.view.utils

import android.view.View
import android.view.ViewGroup

object ViewUtil {

    /**
     * Where a view sits in its window: viewOriginalPath names each view from the root down as
     * "SimpleClassName[index in parent]", joined by "/".
     */
    class ViewPath(val viewOriginalPath: String)

    @JvmStatic
    fun getViewPathAndPosition(view: View): ViewPath {
        val parts = ArrayList<String>()
        var current: View? = view
        while (current != null) {
            val parent = current.parent as? ViewGroup
            val index = parent?.indexOfChild(current) ?: 0
            parts.add("${current.javaClass.simpleName}[$index]")
            current = parent
        }
        parts.reverse()
        return ViewPath(parts.joinToString("/"))
    }
}
