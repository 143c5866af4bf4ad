package com.ixsatix.module.ttxs.imageedit.util.template

import com.ixsatix.painter.core.model.PainterInfo

/**
 * Template pages: layouts marked (in their meta info, by ElementMetaUtils.fillMetaInfo) with the
 * size id of one template are that template's pages.
 */
object TemplateUtils {
    const val META_SIZE_ID = "sizeId"

    /** True when there are layouts and every one of them carries [sizeId]; with no size asked for ([sizeId] empty), any layouts. */
    @JvmStatic
    fun matchesTemplate(layouts: List<PainterInfo.Layout?>?, sizeId: String?): Boolean {
        if (layouts.isNullOrEmpty()) return false
        if (sizeId.isNullOrEmpty()) return true
        return layouts.all { it != null && it.metaInfo?.get(META_SIZE_ID)?.toString() == sizeId }
    }
}
