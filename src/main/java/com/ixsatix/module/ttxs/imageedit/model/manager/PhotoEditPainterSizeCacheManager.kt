/*
 * Keeps a list of painter size entries as one JSON string under a fixed key of a named key-value
 * store; cacheList writes it and getCacheList parses it back.
 */
package com.ixsatix.module.ttxs.imageedit.model.manager

import com.alibaba.fastjson.JSON
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import app.common.storage.KeyValueStore

object PhotoEditPainterSizeCacheManager {

    var SP_NAME = "photo_edit_size"
    var SP_KEY_NAME = "photo_edit_size"

    fun cacheList(data: List<PainterSizeInfoBean>?) {
        // A null or empty list is ignored, which leaves any earlier cached JSON in place.
        if (!ObjectUtils.isEmpty(data)) {
            val ret = JSON.toJSONString(data) //将实体类转换成json
            val mSpDataInfo = KeyValueStore.get(SP_NAME)
            mSpDataInfo.putString(SP_KEY_NAME, ret) //将json保存
        }
    }

    fun getCacheList(): List<PainterSizeInfoBean>? {
        try {
            val mSpDataInfo = KeyValueStore.get(SP_NAME)
            val json = mSpDataInfo.getString(SP_KEY_NAME, "")
            return JSON.parseArray(json, PainterSizeInfoBean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

}
