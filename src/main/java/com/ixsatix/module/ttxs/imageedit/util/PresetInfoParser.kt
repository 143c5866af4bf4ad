package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.module.common.gson.HlgGson
import com.ixsatix.module.ttxs.photoedit.shadow.PresetInfo

/**
 * The /mark route's `scene`: the canvas the editor opens with, a JSON object {name, width, height}.
 */
object PresetInfoParser {

    /** The scene's preset, or null when the text is not such an object. */
    @JvmStatic
    fun parse(scene: String): PresetInfo? =
        runCatching { HlgGson.get().fromJson(scene, PresetInfo::class.java) }.getOrNull()
}
