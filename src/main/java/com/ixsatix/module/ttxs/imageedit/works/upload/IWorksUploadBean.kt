package com.ixsatix.module.ttxs.imageedit.works.upload

import com.ixsatix.module.ttxs.imageedit.works.Preview

import java.io.Serializable

/**
 * The uploader matches tasks by localWorkId. On logout or org switch, it compares worksUserId with
 * the signed-in user id.
 */
interface IWorksUploadBean : Serializable {

    /**
     * 主预览图本地路径
     */
    fun getPreviewsLocalPaths(): List<String>

    /**
     * 获取元素图片 本地路径
     */
    fun getElementsLocalPaths(): List<String>

    /**
     * 作品本地草稿Id
     */
    val localWorkId: String

    /**
     * 获取作品Id
     */
    fun getWorkId(): Long

    /**
     * 编辑器类型
     */
    fun getEditorType():String

    /**
     * 获得作品仓库id
     */
    fun getRepositoryId(): String?

    /**
     * 设置作品仓库id
     */
    fun setRepositoryId(repositoryId: String?)

    fun getRepositoryType():String

    /**
     * 设置作品仓库 类型
     */
    fun setRepositoryType(repositoryType: String) {}

    /**
     * 获得作品云仓库文件夹id
     */
    fun getFolderId(): String?

    /**
     * 设置作品仓库文件夹id
     */
    fun setFolderId(folderId: String?) {}

    /**
     * 获得作品source Id
     */
    fun getSourceId(): Long

    /**
     * 获得作品类型
     */
    fun getWorkType(): String

    fun getSourceModuleType(): String?

    /**
     * 生成元素图片链接，通过 onUrlEncoded 回调进度
     */
    suspend fun generateElementImageUrls(onUrlEncoded: (Float) -> Unit) {}

    /**
     * 获得作品名
     */
    fun getTitle(): String?

    /**
     * 获取内容hash
     */
    fun getContentHash(): String? = null
    /**
     * 设置内容hash
     */
    fun setContentHash(contentHash: String?) {}
    /**
     * 作品是否不上报最近使用
     */
    fun unRecordRecent(): Boolean = false


    /**
     * 获得完整图片链接
     */
    fun getAllImageUrls(): Set<String> = emptySet()

    /**
     * 获得需要用于作品预览的图
     */
    fun getPreview(): Preview?

    /**
     * 是否有本地预览图
     */
    fun hasLocalPreview(): Boolean

    /**
     * 上传者Id
     */
    var worksUserId: Long

    /**
     * 是否需要服务端生成截图
     */
    fun needServerShot(): Boolean = false

    /**
     * 是否需要等待rawData生成后再自己上传到云端
     */
    fun needWaitingRawDataUpload():Boolean = false

    /**
     * 获取需要自己上传到云端的内容
     */
    fun getUploadSerializedContent():String?

    /**
     * 用远程url替换本地路径
     */
    fun replaceLocalPathWithRemoteUrls(remoteUrlMap: Map<String, String>)

    /**
     * Called by the uploader on every upload request, before the task is created.
     */
    fun updateVersion()

    /**
     * 更新预览图url
     */
    fun updatePreviews(previewUrls: Map<String, String>)

    /**
     * AI 元数据
     */
    fun getAiMetaData(): String? = null

    /**
     * AI 元数据索引
     */
    fun getAiMetaDataIndexes(): String? = null

    /**
     * 是否需要DAMFS直接处理含本地uri和路径的地址
     */
    fun needDAMFSHandleUrls(): Boolean = false

    fun clone(): IWorksUploadBean
    /**
     * 是否隐藏
     */
    fun isHide(): Boolean = false

    /**
     * Overwritten with the current time on every upload request.
     */
    var createTime: Long

    /**
     * An auto-save task starts after a debounce delay unless it is a priority task. A new
     * auto-save never replaces a running manual upload of the same task.
     */
    val isAutoSave: Boolean
        get() = false

    /**
     * Null means the uploader waits 10 000 ms.
     */
    val autoSaveDelayMillis: Long?
        get() = null
}
