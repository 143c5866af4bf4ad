package com.ixsatix.module.ttxs.imageedit.view.title

/**
 * The taps of the editor's title bar (MarkEditTitleLayout), handled by the editor screen.
 */
interface TitleActionListener {
    fun onBackTap()
    fun onPreviewTap()
    fun onSaveTap()
    fun onCropGridTap()
    fun onMoreClick()
    fun onCloseTap()
}
