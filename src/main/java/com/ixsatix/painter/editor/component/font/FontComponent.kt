package com.ixsatix.painter.editor.component.font

import com.ixsatix.gdcanvasview.text.ITextElement
import com.ixsatix.module.common.manager.FontManagerProvider
import com.ixsatix.module.common.model.FontResource
import com.ixsatix.painter.core.model.PainterInfo

/** The fonts of a page's texts, as catalogue fonts. */
object FontComponent {

    /** The catalogue font of each text of the page (group members included) whose font the catalogue knows. */
    @JvmStatic
    fun getFontResources(painterInfo: PainterInfo): List<FontResource>? {
        val provider = FontManagerProvider.getInstance()
        return painterInfo.getAllElements(true).filterIsInstance<ITextElement>().mapNotNull {
            provider.getFontResource(provider.getFontName(it.fontFamily))
        }
    }
}
