package com.ixsatix.module.ttxs.imageedit.util.template

import com.ixsatix.painter.core.model.PainterInfo

/** How a template's layouts become the editor's pages. */
object TemplateLayoutUtils {

    /** The kinds whose layouts are pages of their own: slides and animation frames. */
    private val PAGED_TYPES = setOf("ppt", "pptx", "gif")

    /**
     * True when each layout stays a page of its own: the template is of a paged kind, or all its layouts were made for
     * one template size (as ImageEditorContentModel keeps them); false stacks the layouts into one long page.
     */
    @JvmStatic
    fun isLayoutMergeable(layouts: List<PainterInfo.Layout?>, editType: String?): Boolean {
        if (layouts.size < 2) return false
        val sizeId = layouts.firstOrNull()?.metaInfo?.get(TemplateUtils.META_SIZE_ID)?.toString()
        return editType in PAGED_TYPES || (!sizeId.isNullOrEmpty() && TemplateUtils.matchesTemplate(layouts, sizeId))
    }
}
