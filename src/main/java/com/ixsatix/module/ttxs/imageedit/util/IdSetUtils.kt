package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementParent

/**
 * Material ids of elements, as sets, and as the comma-separated list the APIs take.
 */
object IdSetUtils {

    /** "1,2,3" (empty for none). */
    @JvmStatic
    fun join(ids: Collection<Long>): String = ids.joinToString(",")

    /** The material (mark) ids of the element and of all the elements inside it. */
    @JvmStatic
    fun collectRemoteIds(element: BaseElement): MutableSet<Long> {
        val ids = LinkedHashSet<Long>()
        val elements = if (element is ElementParent) element.getAllElements(true) + element else listOf(element)
        for (e in elements) {
            if (e.markId > 0) ids.add(e.markId)
        }
        return ids
    }
}
