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
    val previewsLocalPaths: List<String>

    /**
     * 获取元素图片 本地路径
     */
    val elementsLocalPaths: List<String>

    /**
     * 作品本地草稿Id
     */
    val localWorkId: String

    /**
     * 获取作品Id
     */
    val workId: Long

    /**
     * 编辑器类型
     */
    val editorType: String

    /**
     * 获得作品仓库id
     */
    val repositoryId: String?

    val repositoryType: String

    /**
     * 获得作品云仓库文件夹id
     */
    val folderId: String?

    /**
     * 获得作品source Id
     */
    val sourceId: Long

    /**
     * 获得作品类型
     */
    val workType: String

    val sourceModuleType: String?

    /**
     * 生成元素图片链接，通过 onUrlEncoded 回调进度
     */
    suspend fun generateElementImageUrls(onUrlEncoded: (Float) -> Unit) {}

    /**
     * 获得作品名
     */
    val title: String?

    /**
     * 获取内容hash
     */
    var contentHash: String?
    /**
     * 作品是否不上报最近使用
     */
    fun unRecordRecent(): Boolean = false


    /**
     * 获得完整图片链接
     */
    val allImageUrls: Set<String>
        get() = emptySet()

    /**
     * 获得需要用于作品预览的图
     */
    val preview: Preview?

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
    val uploadSerializedContent: String?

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
    val aiMetaData: String?
        get() = null

    /**
     * AI 元数据索引
     */
    val aiMetaDataIndexes: String?
        get() = null

    /**
     * 是否需要DAMFS直接处理含本地uri和路径的地址
     */
    fun needDAMFSHandleUrls(): Boolean = false

    fun clone(): IWorksUploadBean
    /**
     * 是否隐藏
     */
    val isHide: Boolean
        get() = false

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
