package com.ixsatix.painter.editor.util

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfoCompatibleLayout

/**
 * Third-party (face align, matting) meta info that older pages kept on the layout.
 */
object ThirdPartyInfoHelper {

    /**
     * Moves the layout's third-party meta entries to the element, so that only the element holds them.
     */
    @JvmStatic
    fun copyMeta(layout: PainterInfoCompatibleLayout, element: BaseElement) {
        val layoutMeta = layout.metaInfo ?: return
        for (key in layoutMeta.keys.filter { it.startsWith("thirdParty") }) {
            val value = layoutMeta[key] ?: continue
            element.metaInfo[key] = value
            layoutMeta[key] = null
        }
    }
}
