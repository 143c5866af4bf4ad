package com.ixsatix.module.ttxs.imageedit.util.template

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.utils.ElementParentUtils

/**
 * Readies one layout read from material content, as PainterInfo.fixValues does for a whole
 * painter: a layout read without an identify gets one, and its elements are bound to it.
 */
object LayoutChecker {

    @JvmStatic
    fun check(layout: PainterInfo.Layout) {
        if (layout.identify <= 0) {
            layout.identify = BaseElement.getNextIdentify()
        }
        for (element in layout.elements) {
            ElementParentUtils.bindToParent(layout, element)
        }
    }
}
