package com.ixsatix.module.ttxs.photoedit.shadow

import com.ixsatix.module.ttxs.imageedit.works.Preview
import com.ixsatix.module.ttxs.imageedit.works.upload.IWorksUploadBean
import java.io.Serializable

class GNBWorksUploadModel: IWorksUploadBean, Serializable, Cloneable {

    override var workId: Long = 0L
    override var title: String? = null
    override var folderId: String? = null
    override var repositoryId: String? = null
    override var createTime: Long = System.currentTimeMillis()
    override var autoSaveDelayMillis: Long? = null
    override var aiMetaData: String? = null
    override var aiMetaDataIndexes: String? = null

    var type: String = "poster"
    var client: String = "android"
    private var content: String? = null
    override var repositoryType: String = "DRAFT"
    private var sourceIdValue: Long? = null
    override var worksUserId: Long = 0L
    override var localWorkId: String = "0"
    override var preview: Preview? = null
    override var isAutoSave: Boolean = false
    private var hasLocalPreview = false
    private var needWaitingRawDataUpload: Boolean = false
    override var contentHash: String? = null
    override val sourceModuleType: String? = null

    // Mark-style works (plog, image, image_mark) use the mark editor
    private val isMarkType: Boolean
        get() = "plog".equals(type, ignoreCase = true) ||
                "image".equals(type, ignoreCase = true) ||
                "image_mark".equals(type, ignoreCase = true)

    /**
     * An unset source id reads as 0.
     */
    override val sourceId: Long
        get() = sourceIdValue ?: 0L

    fun setSourceId(sourceId: Long?) {
        sourceIdValue = sourceId
    }

    override val uploadSerializedContent: String?
        get() = content

    fun setUploadSerializedContent(content: String) {
        this.content = content
    }

    /**
     * Only plog, image and image_mark, in any case, give image_mark; every other type, the default
     * poster included, gives image_template.
     */
    override val editorType: String
        get() = if (isMarkType) {
            "image_mark"
        } else {
            "image_template"
        }

    /**
     * A blank type is reported as poster.
     */
    override val workType: String
        get() = if (this.type.isNullOrBlank()) "poster" else type!!

    /**
     * No local file paths are ever reported, and the URL and version hooks below do nothing.
     */
    override val elementsLocalPaths: List<String>
        get() = emptyList()
    override val previewsLocalPaths: List<String>
        get() = emptyList()
    override fun hasLocalPreview() = hasLocalPreview
    override fun needWaitingRawDataUpload() = needWaitingRawDataUpload

    fun setHasLocalPreview(hasLocalPreview: Boolean) {
        this.hasLocalPreview = hasLocalPreview
    }

    fun setNeedWaitingRawDataUpload(needWaitingRawDataUpload: Boolean) {
        this.needWaitingRawDataUpload = needWaitingRawDataUpload
    }

    /**
     * super.clone() copies fields shallowly, so preview is cloned to keep the copy from sharing
     * it; the copy starts with no local preview.
     */
    override fun clone(): GNBWorksUploadModel {
        return try {
            val model = super.clone() as GNBWorksUploadModel
            val preview = this.preview
            if (preview != null) model.preview = preview.clone()
            model.setHasLocalPreview(false)
            model.createTime = createTime
            model
        } catch (e: Throwable) {
            e.printStackTrace()
            // Any failure yields a fresh default model rather than an error: workId 0 and a new
            // createTime.
            GNBWorksUploadModel()
        }
    }

    override fun needDAMFSHandleUrls(): Boolean = true

    override fun needServerShot(): Boolean = true

    override fun replaceLocalPathWithRemoteUrls(localPath2RemoteUrlMap: Map<String, String>) {
    }

    override fun updatePreviews(localPath2RemoteUrlMap: Map<String, String>) {
    }

    override fun updateVersion() {
    }

}
