package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.BaseGroupElement

/**
 * Elements made from a material and the groups they stand in.
 */
object ElementGroupUtils {

    /**
     * Marks the element (and each element of a group) as made from the resource, the identity
     * ImageMarkResourceBean.isTheSame matches a panel's items against.
     */
    @JvmStatic
    fun bindResourceInfo(resource: ImageMarkResourceBean, element: BaseElement?) {
        if (element == null) return
        val elements = if (element is BaseGroupElement) element.getAllElements(true) + element else listOf(element)
        for (e in elements) {
            e.markId = resource.markId
            e.markCategoryType = resource.categoryType
        }
    }

    /** The element is a group (of a material's elements or the user's). */
    @JvmStatic
    fun isGroupElement(element: BaseElement?): Boolean = element is BaseGroupElement

    /** The group the element is or stands in is locked: it is not split. */
    @JvmStatic
    fun isGroupLocked(element: BaseElement?): Boolean {
        val group = element as? BaseGroupElement ?: element?.getTopGroupElement()
        return group?.isLock() == true
    }

    /** The split tab is active: the group is not locked. */
    @JvmStatic
    fun isGroupActive(element: BaseElement?): Boolean = !isGroupLocked(element)

    /** The state of the split tab: 1 for a locked group, else 0. */
    @JvmStatic
    fun getGroupState(element: BaseElement?): Int = if (isGroupLocked(element)) 1 else 0
}
