package com.ixsatix.video.clip.graphic.handler.text

import android.os.Bundle

/**
 * The parameters of the text menu state.
 */
object TextHandlerProvider {

    private const val KEY_IS_EDIT = "is_edit"

    fun create(): Bundle = Bundle()

    fun isEdit(bundle: Bundle?): Boolean = bundle?.getBoolean(KEY_IS_EDIT, false) ?: false
}
