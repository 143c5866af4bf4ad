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
}
