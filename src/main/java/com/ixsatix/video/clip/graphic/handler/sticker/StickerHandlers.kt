/*
 * Reads the sticker menu state's flags and nest level from a Bundle; a null bundle or a missing
 * key gives false or 0.
 */
package com.ixsatix.video.clip.graphic.handler.sticker

import android.os.Bundle

/**
 * The parameters of the sticker menu state.
 */
object StickerHandlers {

    private const val KEY_NEED_DRAMA = "need_drama"
    private const val KEY_CLICK_ANIM = "click_anim"
    private const val KEY_NEST_LEVEL = "nest_level"

    /**
     * Puts no keys, so each getter below reads its default from this bundle.
     */
    fun create(): Bundle = Bundle()

    fun isNeedDrama(bundle: Bundle?): Boolean = bundle?.getBoolean(KEY_NEED_DRAMA, false) ?: false

    fun isClickAnim(bundle: Bundle?): Boolean = bundle?.getBoolean(KEY_CLICK_ANIM, false) ?: false

    fun getNestLevel(bundle: Bundle?): Int = bundle?.getInt(KEY_NEST_LEVEL, 0) ?: 0
}
