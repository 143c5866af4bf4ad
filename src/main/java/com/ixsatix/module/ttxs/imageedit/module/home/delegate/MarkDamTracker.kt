package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.painter.core.model.BaseElement

/**
 * The "add to library" popup of a marked element: its showing and its tap, with the element's
 * material and the editor it is in.
 */
object MarkDamTracker {

    @JvmStatic
    fun trackPopupShow(markId: Long?, element: BaseElement?, toImageMark: Boolean) =
        track("button_expose", 29039, markId, element, toImageMark)

    @JvmStatic
    fun onAddElementToLibraryClick(markId: Long?, element: BaseElement?, toImageMark: Boolean) =
        track("button_click", 29018, markId, element, toImageMark)

    private fun track(event: String, eventId: Int, markId: Long?, element: BaseElement?, toImageMark: Boolean) {
        GdDataWrapper.newWrapper()
            .eventName(event)
            .eventId(eventId)
            .fill("button_name", "加入素材库")
            .fill("material_id", markId)
            .fill("element_type", element?.type)
            .fill("editor_type", if (toImageMark) "图片标记编辑器" else "图片模版编辑器")
            .result()
            .track()
    }
}
