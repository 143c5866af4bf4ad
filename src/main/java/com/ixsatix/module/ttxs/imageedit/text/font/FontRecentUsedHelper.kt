/*
 * Saves to the recent-used list the fonts that text elements gained after this helper was created.
 * On construction, init collects the font ids of the initial elements. saveFontRecentUsed collects
 * ids from the given elements and keeps only ids missing from that initial set. It matches the
 * kept ids against every font from the font manager, then saves each matched font inside a block
 * started by ContinuationResumer.launch.
 */
package com.ixsatix.module.ttxs.imageedit.text.font

import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.module.ttxs.imageedit.util.TextElementFontIds
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import coroutine.ContinuationResumer

/**
 * 保存最近使用的字体
 */
class FontRecentUsedHelper(textElementModels: List<TextElementModel?>) {
    private val elementModels = textElementModels

    // 获取图层数据中所有字体ID并去重
    private val recentFontIds: MutableSet<Long> = LinkedHashSet()

    /**
     * 保存最近使用的字体列表
     */
    fun saveFontRecentUsed(models: List<TextElementModel?>) {
        // LinkedHashSet keeps the first-seen order and drops repeats. For example, ids 3, 5, 3
        // become 3, 5.
        val newFontIds: MutableSet<Long> = LinkedHashSet()
        models.forEach { elementModel ->
            val fontId = TextElementFontIds.getFontIds(elementModel)
            newFontIds.addAll(fontId)
        }

        val fonts = mutableListOf<FontResource>()
        run {
            val fontIds: MutableSet<Long> = LinkedHashSet()
            // For example, if the initial ids are {3} and the new ids are {3, 5}, only 5 is kept.
            newFontIds.forEach { newFontId ->
                if (!recentFontIds.contains(newFontId)) {
                    // 新的fontId才处理
                    fontIds.add(newFontId)
                }
            }

            val allFonts = FontManagerProvider.getInstance().getAllFonts()
            fontIds.forEach { fontId ->
                val font = allFonts!!.firstOrNull { it.font_id.toLong() == fontId }
                if (font != null) {
                    fonts.add(font)
                }
            }
        }

        // The font lookup runs on the caller's thread. Only the saving runs in the launched block,
        // with one call per font and a count of 1.
        ContinuationResumer.launch {
            fonts.forEach { font ->
                // 保存到最近使用
                TextFontAdapterHelper.saveFontRecentUsed(font.font_id.toString(), font.alias, 1)
            }
        }
    }

    /**
     * Kotlin runs initializers in the order they appear, so recentFontIds already holds its empty
     * set when this block fills it.
     */
    init {
        elementModels.forEach { elementModel ->
            val fontId = TextElementFontIds.getFontIds(elementModel)
            recentFontIds.addAll(fontId)
        }
    }
}
