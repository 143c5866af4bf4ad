package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.painter.core.model.BaseElement

/** Finds a material panel's item for an element on the page. */
object ImageMarkResourceUtil {

    /** The first item of the categories' lists that the element was made from; null for none (or no element). */
    @JvmStatic
    fun findSelectedResource(categories: List<ImageMarkCategoryBean>?, element: BaseElement?): ImageMarkResourceBean? {
        element ?: return null
        return categories.orEmpty().firstNotNullOfOrNull { category -> category.getList()?.firstOrNull { it.isResourceEquals(element) } }
    }
}
