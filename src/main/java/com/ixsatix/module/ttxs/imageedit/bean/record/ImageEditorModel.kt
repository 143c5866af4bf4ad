/*
 * Holds one image-editor work's metadata and content, and prepares it for upload. Local image
 * paths are gathered from the elements and the preview, then swapped for remote URLs through
 * replaceLocalPathWithRemoteUrls and updatePreviews. updateVersion stamps the content with the
 * highest element version. uploadSerializedContent produces the JSON. The content is created on
 * demand through contentModel, so painter reads never meet null. Serializing changes the live
 * content: it sets layouts, normalizes, and clears the painter list. Callers that need the
 * original should clone first, since clone deep-copies preview and content.
 */
package com.ixsatix.module.ttxs.imageedit.bean.record

import com.ixsatix.analytics.android.sdk.analyticsa.PhotoEditWindLogUtils
import com.ixsatix.module.ttxs.imageedit.util.ContentFixUtil
import com.ixsatix.module.ttxs.imageedit.works.Preview
import com.ixsatix.module.ttxs.imageedit.works.upload.IWorksUploadBean
import com.ixsatix.module.ttxs.imageedit.works.upload.extractLayouts
import com.ixsatix.module.ttxs.imageedit.works.upload.generateImageUrls
import com.ixsatix.module.ttxs.imageedit.works.upload.normalizeContent
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.ElementVersionUtils
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.module.common.gson.HlgGson
import com.google.gson.annotations.SerializedName
import app.common.log.AppLogger as Logger
import app.common.coroutine.isHttpUrl
import app.common.coroutine.isLocalPath
import java.io.Serializable

/**
 * 配图编辑器数据模型
 */
class ImageEditorModel : IWorksUploadBean, Serializable, Cloneable {
    /** 素材ID */
    var materialId = 0L
    /** 渠道类型分类id */
    var channelCategoryId = 0
    /** 物料来源类型，4为营销 */
    @get:JvmName("getPhotoTemplateType")
    @set:JvmName("setPhotoTemplateType")
    var photoTemplateSourceType = 0
    var designCategoryId: Int = 0

    /** 来源ID */
    private var sourceIdValueAccessor: Long? = null
    /** 作品ID */
    override var workId: Long = 0L
    /** 预览图 */
    override var preview: Preview? = null
    /** 仓库ID */
    override var repositoryId: String? = null
    /** 文件夹id */
    override var folderId: String? = null
    /** 仓库类型 */
    override var repositoryType: String = "DRAFT"

    /** 作品所属用户ID */
    override var worksUserId: Long = 0
    /** 标题 */
    override var title: String? = null
    /** 本地作品ID */
    override var localWorkId: String = "0"
    /** 创建时间/保存时间 */
    override var createTime: Long = System.currentTimeMillis()
    /** 客户端标识 */
    var client: String = "android"
    /**
     * 作品类型标记，默认plog；置空时记录调用栈
     */
    var type: String = "plog"
        set(value) {
            field = value
            // An empty value is still stored, but the current thread's stack trace is logged with
            // workId, one frame per line; workType later reports a blank type as "plog".
            if (value.isEmpty()) {
                val builder = java.lang.StringBuilder();
                Thread.currentThread().stackTrace.map {
                    builder.append("$it\n")
                }
                PhotoEditWindLogUtils.recordWorkContentType(workId.toString(), "default", builder.toString());
            }

        }

    var userOverRole: Int = 0

    /** 是否隐藏保存按钮 */
    @get:JvmName("isHideSaveBtn")
    var hideSaveBtn: Boolean = false

    /**
     * 内容对象，为空时按需创建
     * 上传的内容见[uploadSerializedContent]
     */
    @SerializedName("contentModel")
    private var content: ImageEditorContentModel? = null

    /** 是否是自动存草稿 */
    override var isAutoSave: Boolean = false

    /**
     * Set through setHasLocalPreview; clone resets it to false.
     */
    private var hasLocalPreview: Boolean = false

    /**自动保存的间隔时间*/
    override var autoSaveDelayMillis: Long? = null

    //是否需要等待原图上传
    private var needWaitingRawDataUpload: Boolean = false
    override var contentHash: String? = null

    override val allImageUrls: Set<String>
        get() {
            // The set merges URLs from every painter, so a URL shared by two painters appears
            // once.
            val imageUrls = mutableSetOf<String>()
            contentModel.painterInfoList.forEach {
                imageUrls.addAll(it.imageUrls)
            }
            return imageUrls
        }


    override val sourceId: Long
        get() {
            val sourceId = sourceIdValueAccessor
            // Because 0 counts as unset, setSourceId(0) behaves like setSourceId(null).
            if (sourceId != null && sourceId != 0L) {
                return sourceId
            }
            val value = if (isMarkType()) {
                //取第一份排版的模板ID
                val layouts = content?.layouts
                if (!layouts.isNullOrEmpty())
                    layouts[0].templateId
                else 0L
            } else {
                materialId
            }
            return value
        }


    /**
     * 是否是排版类型, 即配图(plog,image,image_mark)
     */
    fun isMarkType(): Boolean {
        // The match ignores case, so "PLOG" is a mark type here, unlike the exact "plog" check in
        // updateVersion.
        return "plog".equals(type, true)
                || "image".equals(type, true)
                || "image_mark".equals(type, true)
    }

    private  val allElements: List<BaseElement>
        get() {
            return painterInfoList.flatMap { it.allElements }
        }
    override val editorType: String
        get() = if (isMarkType()) "image_mark" else "image_template"

    /**
     * The hash set removes duplicate paths but does not keep element order.
     */
    override val elementsLocalPaths: List<String>
        get() = allElements
            .flatMap { it.localImagePaths }
            .toHashSet()  // 去重
            .toList()
    override val previewsLocalPaths: List<String>
        get() {

            val localImagePaths = hashSetOf<String>()
            // Collects the cover URL, its source preview, and each extend's URL and source preview
            // URL; only local paths are kept, with duplicates removed.
            val sourcePaths = ArrayList<String>()
            preview?.let { p ->
                p.url?.let { sourcePaths.add(it) }
                p.sourcePreview?.url?.let { sourcePaths.add(it) }
                p.extends?.forEach {
                    it.url?.let { url -> sourcePaths.add(url) }
                    it.sourcePreview?.url?.let { url -> sourcePaths.add(url) }
                }
            }
            sourcePaths.forEach {
                    if (isLocalPath(it)) localImagePaths.add(it)
                }
            return localImagePaths.toList()
        }

    var contentModel: ImageEditorContentModel
        get() = content ?: ImageEditorContentModel().also { content = it }
        set(value) {
            content = value
        }

    val painterInfoList: List<PainterInfo>
        get() = contentModel.painterInfoList

    override suspend fun generateElementImageUrls(onProgress: (Float) -> Unit) {
        contentModel.generateImageUrls(onProgress)
    }

    override fun hasLocalPreview(): Boolean = hasLocalPreview

    override fun needWaitingRawDataUpload(): Boolean = needWaitingRawDataUpload

    override fun needServerShot(): Boolean = true

    /**
     * Only painter elements are rewritten here; preview URLs are rewritten separately by
     * updatePreviews.
     */
    override fun replaceLocalPathWithRemoteUrls(localPath2RemoteUrlMap: Map<String, String>) {
        painterInfoList.forEach{
            it.replaceLocalPathWithRemoteUrls(localPath2RemoteUrlMap)
        }
    }


    fun setHasLocalPreview(input: Boolean) {
        hasLocalPreview = input
    }

    /** 标记是否等待原图上传 */
    fun setNeedWaitingRawDataUpload(needWaitingRawDataUpload: Boolean) {
        this.needWaitingRawDataUpload = needWaitingRawDataUpload
    }

    fun setSourceId(input: Long?) {
        sourceIdValueAccessor = input
    }

    /**更新内置预览图 */
    override fun updatePreviews(localPath2RemoteUrlMap: Map<String, String>) {
        preview?.apply {
            // A URL is replaced only when the map gives an http URL for it. Unmapped entries, or
            // entries mapped to something else, keep their old value.
            val coverUrl = localPath2RemoteUrlMap[this.url]
            if (isHttpUrl(coverUrl)) {
                this.url = coverUrl
            }
            sourcePreview?.let {
                val originUrl = localPath2RemoteUrlMap[it.url]
                if (isHttpUrl(originUrl)) {
                    it.url = originUrl
                }
            }
            val thumbnails = extends
            thumbnails?.forEach {
                val thumbnailUrl = localPath2RemoteUrlMap[it.url]
                if (isHttpUrl(thumbnailUrl)) {
                    it.url = thumbnailUrl
                }
                it.sourcePreview?.url?.let { url ->
                    val value = localPath2RemoteUrlMap[url]
                    if (isHttpUrl(value)) {
                        it.sourcePreview!!.url = value
                    }
                }

            }
        }
    }

    override fun updateVersion() {

        // Only the exact lowercase "plog" may skip the refresh, and only when the stored version
        // passes isNewVersion; a null version is checked as an empty string.
        if (this.type == "plog") {
            val model = this.content?.version
            if (ContentFixUtil.isNewVersion(model ?: "")) {
                Logger.d("ElementVersion", "do not need updateVersion.")
                return
            }
        }
        val versionList = mutableListOf<String>()
        val model = this.content
        // With a non-empty painter list, versions come from each painter's layouts; otherwise they
        // come from the content's own layouts. Every layout and element gets refreshVersion, and
        // each returned string is collected.
        val isMarketing = model?.painterInfoList?.isNullOrEmpty() == false
        if (model != null && isMarketing) {
            for (painter in model.painterInfoList) {
                for (layout in painter.layouts) {
                    val ver = layout.refreshVersion()
                    versionList.add(ver)
                    for (element in layout.elements) {
                        val elementVer = element.refreshVersion()
                        versionList.add(elementVer)
                    }
                }
            }
        } else {
            val layouts = model?.layouts.orEmpty()
            for (layout in layouts) {
                val ver = layout.refreshVersion()
                versionList.add(ver)
                for (element in layout.elements) {
                    val elementVer = element.refreshVersion()
                    versionList.add(elementVer)
                }
            }
        }

        var version = ElementVersionUtils.max(versionList)
        //防止一个元素也没有,赋值到9.0.0
        if (version == null) {
            // With no layouts or elements, the list is empty and max yields null, so the version
            // falls back to "9.0.0"; if content is null, nothing is stored.
            version = "9.0.0"
        }
        model?.version = version
        Logger.d("ElementVersion", "上传版本: $version")
    }

    override val uploadSerializedContent: String?
        get() {
            // This is the live content, not a copy, so the layout, normalize and clear steps below
            // persist on this model.
            val rawModel = contentModel
            val layouts = rawModel.extractLayouts()
            // Returns null when no layouts can be extracted, and it does so before the content is
            // changed.
            if (layouts.isNullOrEmpty()) {//该作品内容有问题
                return null
            }

            // Layouts must be assigned before normalizeContent and clearPainterInfoList run, so
            // that the JSON carries the extracted layouts instead of painter info.
            rawModel.also {
                it.layouts = layouts

                it.normalizeContent()
                it.clearPainterInfoList()
            }

            return HlgGson.get().toJson(rawModel)
        }

    override val sourceModuleType: String?
        get() = if (photoTemplateSourceType == 4) {
            "marketing"
        } else {
            null
        }

    override val workType: String
        get() = type.takeIf { it.isNotBlank() } ?: "plog"

    override fun clone(): ImageEditorModel {
        return try {
            // super.clone copies fields shallowly, so preview and content are cloned here to keep
            // the copy from sharing them with this model.
            val clone = super.clone() as ImageEditorModel
            clone.preview = preview?.clone()
            clone.content = content?.clone()
            clone.setHasLocalPreview(false)
            clone.createTime = createTime
            clone
        } catch (e: Throwable) {
            e.printStackTrace()
            ImageEditorModel()
        }
    }
}
