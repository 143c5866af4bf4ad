/*
 * Wraps a clip edit record as an uploadable work. The constructor copies the title, cover, ids and
 * repository type from a History, and it rewrites the first layout of the ClipModel in place. The
 * uploader reads local element and preview paths from the bean. It then passes a local-to-remote
 * map to replaceLocalPathWithRemoteUrls and updatePreviews, and updateVersion stamps the model.
 * uploadSerializedContent returns the model's JSON, and clone gives a copy whose model and preview
 * are independent of the original.
 */
package com.ixsatix.video.clip.edit.service.upload

import com.ixsatix.module.ttxs.imageedit.works.Preview
import com.ixsatix.module.ttxs.imageedit.works.upload.IWorksUploadBean
import com.ixsatix.painter.core.model.ElementVersionUtils
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.model.extension.getPaths
import com.ixsatix.video.clip.edit.model.extension.replacePathWidthUrl
import com.ixsatix.painter.editor.util.UrlUtils
import app.common.log.AppLogger as Logger
import java.io.Serializable

class UploadRecordBean(
    private var model: ClipModel,
    history: History,
    override val isAutoSave: Boolean = true,
    override val isHide: Boolean = true
) : IWorksUploadBean, Serializable, Cloneable {

    private val recordTitle = history.title

    private var videoPreview = Preview().apply {
        this.url = history.coverPath
        this.width = history.coverWidth
        this.height = history.coverHeight
    }

    override var worksUserId: Long = 0
    val workID = history.workId
    override val workId get() = workID

    // repo type 1 marks a personal work, anything else is a draft
    val repoType =
        if (history.repoType == 1) "PERSON" else "DRAFT"
    override val repositoryType get() = repoType
    override val repositoryId: String? = null
    override val workType = "clipper"
    override val editorType = "video_clip"
    override val folderId: String? = null
    override val title get() = recordTitle
    override val preview get() = videoPreview
    val templateId = history.templateId
    override val sourceId get() = templateId
    override val localWorkId = history.id

    override fun unRecordRecent() = true

    override val sourceModuleType: String? = null

    /**
     * True only when the cover url counts as a local path, so a cover that is already remote is
     * not uploaded again.
     */
    override fun hasLocalPreview() = previewsLocalPaths.isNotEmpty()

    override val uploadSerializedContent: String
        get() = try {
            model.toJson()
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }

    // content hash is not tracked for clip records
    override var contentHash: String?
        get() = null
        set(value) {}

    override val elementsLocalPaths get() = model.getPaths()

    override var createTime: Long = System.currentTimeMillis()

    /**
     * Yields at most one path, the cover url, and only when UrlUtils treats it as local; a null
     * url gives an empty list.
     */
    override val previewsLocalPaths: List<String>
        get() {
            videoPreview.url?.let {
                if (UrlUtils.isLocalPath(it)) return listOf(it)
            }
            return emptyList()
        }

    override fun replaceLocalPathWithRemoteUrls(localPath2RemoteUrlMap: Map<String, String>) {
        model.replacePathWidthUrl(localPath2RemoteUrlMap)
    }

    override fun updatePreviews(localPath2RemoteUrlMap: Map<String, String>) {
        // The current url is the lookup key, so the map must hold the exact string that
        // previewsLocalPaths returned.
        videoPreview.url = localPath2RemoteUrlMap[videoPreview.url]
    }

    override fun updateVersion() {
        // Collects the refreshed version of each layout and of every element in it; the model
        // takes whatever ElementVersionUtils.max returns for that list, or the fixed fallback when
        // it returns null.
        val versions = mutableListOf<String>()
        model.layouts?.forEach { layout ->
            versions.add(layout.refreshVersion())
            layout.elements.forEach { ele ->
                versions.add(ele.refreshVersion())
            }
        }
        model.version = ElementVersionUtils.max(versions) ?: "9.0.0"
        Logger.log("ElementVersion", "上传版本: ${model.version}")
    }

    override fun clone(): UploadRecordBean {
        // super.clone copies fields shallowly, so the model and the preview are cloned explicitly;
        // otherwise path or url rewrites on the copy would reach the original.
        val ub = super.clone() as UploadRecordBean
        ub.videoPreview = videoPreview.clone()
        ub.model = model.clone()
        ub.createTime = createTime
        return ub
    }

    /**
     * Runs after all property initializers and mutates the caller's ClipModel in place; first
     * throws if the model has no layouts. Every element in the first layout is unhidden. Stickers
     * get loop 0 and a span from 0 to their time range duration, and each text content takes its
     * element's font size.
     */
    init {
        model.layouts.first().elements.forEach { it.isHidden = false }
        model.layouts.first().elements.filterIsInstance<StickElementModel>().forEach {
            it.loop = 0
            it.startTime = 0
            it.endTime = it.timeRange.duration
        }
        model.layouts.first().elements.filterIsInstance<TextElementModel>().forEach { text ->
            text.contents?.forEach { it.fontSize = text.fontSize }
        }
    }
}
