package com.ixsatix.module.ttxs.imageedit.view.title

import com.ixsatix.module.ttxs.photoedit.R

/**
 * The rows of the editor's "more" menu for a work's layout ([MarkEditTitleMoreType]): the grid split
 * only for still, non-grid works, HD save only without video; the save rows stay (the caller drops
 * them when the work hides saving).
 */
object TitleItemFactory {
    @JvmStatic
    fun createItems(
        @MarkEditTitleMoreType layoutMode: Int,
        containVideo: Boolean,
        containGif: Boolean,
        hideSaveBtn: Boolean,
        isTemplateEditor: Boolean
    ): List<TitleItem> {
        val icon = R.drawable.ic_mark_edit_title_item
        val items = mutableListOf<TitleItem>()
        val still = !containVideo && !containGif
        if (still && (layoutMode == MarkEditTitleMoreType.COMMON_TEMPLATE || layoutMode == MarkEditTitleMoreType.SINGLE_COMMON_TEMPLATE)) {
            items += TitleItem(MarkEditTitleType.CROP, R.string.mark_edit_title_crop_grid, icon)
        }
        if (isTemplateEditor) {
            items += TitleItem(MarkEditTitleType.COVER, R.string.mark_edit_title_preview, icon)
        }
        if (!hideSaveBtn) {
            items += TitleItem(MarkEditTitleType.SAVE, R.string.mark_edit_title_save, icon)
        }
        items += TitleItem(MarkEditTitleType.SELECT_FORMAT_SAVE, R.string.mark_edit_title_format_save, icon)
        if (!containVideo) {
            items += TitleItem(MarkEditTitleType.HD_SAVE, R.string.mark_edit_title_hd_save, icon)
        }
        items += TitleItem(MarkEditTitleType.HELP, R.string.mark_edit_title_help, icon)
        return items
    }
}
