/*
 * Adapts a loosely typed map of collage work data to the IWorksUploadBean upload contract. Most
 * properties are looked up and cast from data on every read, while preview, createTime and
 * worksUserId are fixed when the object is built. Local-path members report nothing to upload, and
 * the setters of the mutable properties discard their values, so reads always reflect data.
 */
package com.ixsatix.module.ttxs.collage.shadow

import com.ixsatix.module.ttxs.imageedit.works.Preview
import com.ixsatix.module.ttxs.imageedit.works.upload.IWorksUploadBean
import com.ixsatix.shadowinterface.manager.ShadowManager
import java.io.Serializable

/**
 * 拼 图 上传实体类
 */
class CollageWorksUploadBean(
    private var data: Map<String, Any>
) : IWorksUploadBean, Serializable, Cloneable {
    
    override var createTime: Long = System.currentTimeMillis()
    override var worksUserId: Long = ShadowManager.getUserBridge().userId
    
    // 从 data 中的 preview 字段解析预览图信息
    override var preview: Preview? = data.run {
        val preview = Preview()
        // A preview is returned only when data holds a preview key, whose value must then be a
        // Map; a missing url becomes an empty string, and a width of 720.0 becomes 720 through
        // getIntValue.
        if (containsKey("preview")) {
            @Suppress("UNCHECKED_CAST")
            val previewData = get("preview") as Map<String, Any>
            preview.url = (previewData["url"] ?: "") as String
            preview.width = getIntValue(previewData["width"])
            preview.height = getIntValue(previewData["height"])
            preview
        } else {
            null
        }
    }
    
    override val elementsLocalPaths: List<String>
        get() = emptyList()
    
    override val previewsLocalPaths: List<String>
        get() = emptyList()

    override val sourceModuleType: String? = null

    override fun hasLocalPreview(): Boolean = false
    
    override fun updatePreviews(localPath2RemoteUrlMap: Map<String, String>) {
    }
    
    override fun replaceLocalPathWithRemoteUrls(localPath2RemoteUrlMap: Map<String, String>) {
    }
    
    override val workType: String
        get() {
            val templetType = data["templetType"] as? String
            // A missing, non-string or blank templetType falls back to puzzle.
            return if (templetType.isNullOrBlank()) "puzzle" else templetType
        }
    
    override var folderId: String?
        get() = data["folderId"] as? String
        set(value) {
        }
    
    /**
     * A templetId of 15.0 gives 15; a missing key or any other type gives 0.
     */
    override val sourceId: Long
        get() = when (val value = data["templetId"]) {
            is Long -> value
            is Int -> value.toLong()
            is Double -> value.toLong()
            else -> 0L
        }
    
    override val editorType: String
        get() = "collage"
    
    override val title: String?
        get() = (data["templetType"] ?: "") as String
    
    // 辅助方法用于安全地将任意值转换为Int
    private fun getIntValue(value: Any?): Int {
        // Only Int and Double are recognised: 3.9 truncates to 3, while Long, String or null give
        // 0.
        return when (value) {
            is Int -> value
            is Double -> value.toInt()
            else -> 0
        }
    }
    
    /**
     * These four getters assume each key exists with exactly the cast type, because the cast
     * throws on read otherwise; workId also needs a numeric string.
     */
    override val isAutoSave: Boolean
        get() = data["autoSave"] as Boolean
    
    override val uploadSerializedContent: String
        get() = data["content"] as String
    
    override val localWorkId: String
        get() = data["fakeWorkId"] as String
    
    override val workId: Long
        get() = (data["workId"] as String).toLong()
    
    override var contentHash: String?
        get() = null
        set(value) {
        }
    
    override fun needDAMFSHandleUrls(): Boolean = true
    
    override fun clone(): IWorksUploadBean {
        // The copy shares the same data map and parses preview again, but it carries over
        // createTime and worksUserId so it keeps the original timestamp and user.
        return CollageWorksUploadBean(data).also {
            it.createTime = createTime
            it.worksUserId = worksUserId
        }
    }
    
    override fun updateVersion() {
    }
    
    override var repositoryId: String?
        get() = data["repositoryId"] as? String
        set(value) {
        }
    
    override var repositoryType: String
        get() = data["repositoryType"] as String? ?: "DRAFT"
        set(value) {
        }
}
