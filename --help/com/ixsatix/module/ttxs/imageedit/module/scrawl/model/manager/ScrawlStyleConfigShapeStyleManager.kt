package com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager

import com.ixsatix.foundations.sdk.core.NumberUtils

import app.common.storage.KeyValueStore

object ScrawlStyleConfigShapeStyleManager {

    /**
     * Keys join the prefix, shape type and style id without a separator; shape "rect" with id 12
     * gives "sp_key_style_colorrect12".
     */
    private const val SP_NAME = "scrawl_new_fragment_v3";
    private const val SP_KEY_LAST_STYLE = "sp_key_last_style";
    private const val SP_KEY_STYLE_CONTENT = "sp_key_style_color";


    // 缓存每一个 shape 的选中 styleId
    fun cacheLastStyleId(shapeType: String, styleId: Long) {
        KeyValueStore.get(SP_NAME)
            .putString("$SP_KEY_LAST_STYLE$shapeType", styleId.toString())
    }

    // 缓存每一个 shapeStyle 对应的 color 状态
    fun cacheLastStyleIdColor(shapeType: String, styleId: Long, color: String?) {
        KeyValueStore.get(SP_NAME)
            .putString("$SP_KEY_STYLE_CONTENT$shapeType$styleId", color)
    }

    // 获取每一个 shape 的缓存的 styleId
    fun getLastStyleStyleId(shapeType: String): Long {
        // Ids are kept as strings. A missing entry parses from the default "-1", giving -1.
        return NumberUtils.toLong(
            KeyValueStore.get(SP_NAME)
                .getString("$SP_KEY_LAST_STYLE$shapeType", "-1")
        ).toLong()
    }

    // 获取每一个 shapeStyle 对应的 color 状态
    fun getScrawlStyleColor(shapeType: String, styleId: Long): String {
        return KeyValueStore.get(SP_NAME)
            .getString("$SP_KEY_STYLE_CONTENT$shapeType$styleId", "") ?: ""
    }
}
