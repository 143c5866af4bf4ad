package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.painter.editor.element.text.model.TextElementModel

/** The catalogue font ids a text uses: its own font and those of its rich-text parts. */
object TextElementFontIds {

    @JvmStatic
    fun getFontIds(elementModel: TextElementModel?): Set<Long> {
        val ids = LinkedHashSet<Long>()
        elementModel ?: return ids
        val provider = FontManagerProvider.getInstance()
        val families = mutableListOf<String?>(elementModel.fontFamily)
        elementModel.contents?.forEach { families.add(it.fontFamily) }
        families.forEach { family ->
            provider.getFontResource(provider.getFontName(family))?.let { ids.add(it.font_id.toLong()) }
        }
        return ids
    }
}
