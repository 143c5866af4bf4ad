package com.ixsatix.module.ttxs.imageedit.util

import android.content.Context
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementParent
import com.ixsatix.painter.core.model.PainterInfo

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

    /** The element's own material id (none for no element or no material). */
    @JvmStatic
    fun getMaterialIds(element: BaseElement?): MutableSet<Long> =
        if (element != null && element.markId > 0) mutableSetOf(element.markId) else mutableSetOf()

    /** The material ids of the elements inside the element. */
    @JvmStatic
    fun getNestedMaterialIds(element: BaseElement): MutableSet<Long> =
        (element as? ElementParent)?.getAllElements(true).orEmpty().filter { it.markId > 0 }.mapTo(LinkedHashSet()) { it.markId }

    /** The material ids of all elements of the layouts. */
    @JvmStatic
    fun getLayoutMaterialIds(layouts: List<PainterInfo.Layout>): MutableSet<Long> =
        layouts.flatMap { it.getAllElements(true) }.filter { it.markId > 0 }.mapTo(LinkedHashSet()) { it.markId }

    /** Marks the element and the elements inside it with a watermark where their material is paid and not bought. */
    @JvmStatic
    fun initWatermarkRisk(context: Context?, element: BaseElement?) {
        element ?: return
        val elements = (element as? ElementParent)?.getAllElements(true).orEmpty() + element
        for (e in elements) {
            if (e.markId > 0) e.isWatermarkEnable = ProductRiskUtil.isWatermarkMaterial(context, e.markId)
        }
    }
}
