package com.ixsatix.painter.editor.component.font

import storage.PathProvider
import java.io.File

/** The fallback font of a text: the font the text engine falls back to for characters its own font lacks. */
object FontComponentHelper {

    /** The app's bundled base font (the first font XTextFontInstaller installs) covers the CJK text of the designs. */
    private const val BASE_FONT = "SourceHanSansSC-Regular"

    /** The fallback font's name for [text]; null for an empty text or while the base font is not installed. */
    @JvmStatic
    fun fetch(text: String?): String? {
        if (text.isNullOrEmpty() || !File(PathProvider.getInstance().fontPath, "$BASE_FONT.ttf").isFile) return null
        return BASE_FONT
    }
}
