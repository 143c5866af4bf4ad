package com.ixsatix.module.ttxs.photoedit.shadow

import java.io.Serializable

/**
 * 由图片功能跳转到编辑页时使用到的参数
 */
data class ImageEditorOpenWorkInfo(
    /**
     * @return workId
     */
    var workId: Long = 0,
    /**
     * @return materialId
     */
    var materialId: Long = 0,
    /**
     * 编辑器模式
     */
    var editorType: String,
    /**
     * 缓存code
     */
    var clientCacheCode: String? = null,
    /**
     * 客户端类型
     */
    var client: String? = "android",
    /**
     * 使用类型，非必传
     */
    var useType: Int? = null,
) : Serializable {
    /**
     * 是否是老版本
     */
    val isOldVersion: Boolean
        get() = clientCacheCode != null && clientCacheCode!!.contains("template")
}
