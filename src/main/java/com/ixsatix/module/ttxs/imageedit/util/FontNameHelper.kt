package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.painter.editor.element.text.helper.FontSubsetHelper

/**
 * Font names of the text and watermark font panels: the app's bundled default font, and whether a
 * name can be applied or is on the device.
 */
object FontNameHelper {

    /** The font the app installs with itself (font/loader XTextFontInstaller). */
    private const val DEFAULT_FONT_NAME = "SourceHanSansSC-Regular"

    @JvmStatic
    fun getDefaultFontName(): String = DEFAULT_FONT_NAME

    @JvmStatic
    fun isValidFontName(fontName: String?): Boolean = !fontName.isNullOrBlank()

    /** The default font, or a font whose file has been downloaded. */
    @JvmStatic
    fun isFontAvailable(fontName: String?): Boolean = fontName == DEFAULT_FONT_NAME || FontSubsetHelper.hasFontFile(fontName)
}
