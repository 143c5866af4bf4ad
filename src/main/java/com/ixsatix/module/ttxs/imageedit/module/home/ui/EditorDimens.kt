package com.ixsatix.module.ttxs.imageedit.module.home.ui

import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.photoedit.R

/**
 * The strip at the bottom of the editor's pages that the home function menu covers, in px.
 */
object EditorDimens {
    @JvmStatic
    fun bottomInset(): Int =
        IxsatixApplication.getContext().resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_bottom_bar_height)
}
