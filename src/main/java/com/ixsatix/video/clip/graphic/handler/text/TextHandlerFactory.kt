package com.ixsatix.video.clip.graphic.handler.text

import android.os.Bundle

/**
 * The parameters of the text and watermark edit states: the element to edit and the editor tab to open on.
 */
object TextHandlerFactory {

    private const val KEY_TAB_INDEX = "tab_index"
    private const val KEY_ELEMENT_UUID = "element_uuid"

    fun create(tabIndex: Int, uuid: String?): Bundle = Bundle().apply {
        putInt(KEY_TAB_INDEX, tabIndex)
        putString(KEY_ELEMENT_UUID, uuid)
    }

    fun tabIndex(bundle: Bundle?): Int = bundle?.getInt(KEY_TAB_INDEX, 0) ?: 0

    fun elementUuid(bundle: Bundle?): String? = bundle?.getString(KEY_ELEMENT_UUID)
}
