package copyright

import com.ixsatix.module.common.manager.FontManagerProvider

/** Whether a catalogue font carries a licence to show (the font list's copyright mark): a font that is not free. */
object FontCopyrightChecker {

    @JvmStatic
    fun hasCopyright(fontId: Int): Boolean =
        FontManagerProvider.getInstance().getAllFonts()?.firstOrNull { it.font_id == fontId }?.let { !it.isFreeFont } ?: false
}
