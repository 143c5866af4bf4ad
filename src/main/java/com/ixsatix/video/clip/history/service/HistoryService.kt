/*
 * Prepares a saved edit record so the clip editor can open it, from either a local database row or
 * a remote work. Both paths parse the stored JSON into a ClipModel, adapt it, save it as a History
 * row, and then run prepareClipModel. That step downloads the cover, the background and each
 * element's remote files, fills in mask data, runs matting, converts HEIC sources, reverses videos
 * marked for inverted play and crops images that need it. Progress from every stage is folded into
 * one 0..1 value. The History content is saved again only when one of these steps reports a
 * change.
 */
package com.ixsatix.video.clip.history.service

import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.module.ttxs.imageedit.util.ImageResourceUtil
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import com.ixsatix.module.ttxs.imageedit.works.upload.service.WorksApiManager
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.video.clip.base.getCurrentUser
import com.ixsatix.video.clip.db.EditDatabase
import com.ixsatix.video.clip.db.entity.History
import com.ixsatix.video.clip.edit.coat.createAndSetOwnMask as createOwnMaskInfoByOldMask
import com.ixsatix.video.clip.edit.coat.getLocalMaskPath as getOldMaskUrl
import com.ixsatix.video.clip.edit.coat.getLocalOwnMaskPath as getOwnMaskUrl
import com.ixsatix.video.clip.edit.coat.hasTransformedStroke as needCrop
import com.ixsatix.video.clip.edit.saveClipBitmap as cropImage
import com.ixsatix.video.clip.edit.model.ClipModel
import com.ixsatix.video.clip.edit.model.adapter
import com.ixsatix.video.clip.edit.model.adapterMatting
import com.ixsatix.video.clip.edit.model.extension.imageClippedPath
import com.ixsatix.video.clip.edit.model.extension.isValid
import com.ixsatix.video.clip.edit.model.extension.reversePath
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.clip.edit.service.MediaService
import com.ixsatix.video.clip.history.model.Record
import com.valdelix.util.GDMediaUtil
import heic.HeicUtils
import java.io.File
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import app.common.log.AppLogger as Logger
import com.ixsatix.painter.editor.util.UrlUtils

object HistoryService {

    /**
     * Converts the source only when all three checks pass: a non-empty path, a HEIC path according
     * to HeicUtils, and a HEIC file according to AlbumUtils. The element then gets a one-entry
     * url-to-jpgPath map so it can swap its references to the new file.
     */
    private suspend fun convertHeic(url: String?, element: BaseElement) {
        if (url.isNullOrEmpty()) {
            return
        }
        if (!HeicUtils.isHeic(url)) {
            return
        }
        if (AlbumUtils.isHeicFile(File(url)).not()) {
            return
        }
        val jpgPath = AlbumUtils.convertHeic(url, url)
        element.replaceHeicPathWithJpgPath(
            mapOf(
                url to jpgPath
            )
        )
        Logger.info("HistoryService", "convertHeic url: $url , path: $jpgPath")
    }

    /**
     * 下载或者解压
     */
    private suspend fun download(url: String?, progressCallback: ((Float) -> Unit)?) {
        // Null and non-remote URLs are skipped. A remote URL that is already cached reuses its
        // local path, and unzipIfNeed runs on that path whether it was cached or freshly
        // downloaded.
        if (url == null || UrlUtils.isRemoteUrl(url).not()) return
        var path = DownloadService.resolveLocalPath(url)
        if (path == null) {
            path = DownloadService.download(url, progressCallback)
        }
        DownloadService.unzipFileIfNeed(path)
    }

    /**
     * 1. 下载/解压 需要的资源文件
     * 2. 反转视频：创建反转后的视频
     * 3. 裁剪视频：创建裁剪后的图片
     * @return isModify 返回数据是否变更
     */
    private suspend fun prepareClipModel(clipModel: ClipModel, progress: ((Float) -> Unit)?): Boolean {
        var modifyRecordCnt = 0

        // check校验数据是否有完整性
        val layout = clipModel.layouts.first()
        if (layout.elements.isEmpty()) {
            throw RecordNoElementException()
        }

        val coverUrl = clipModel.global?.cover?.url
        val backgroundUrl = layout.background?.image?.url
        val elements = layout.elements
        // These lists are built before any download, from the top-level elements only. The HEIC
        // pass further down walks layout.getAllElements(true) instead.
        val reverseElements = elements.filterIsInstance<VideoElement>().filter { it.isInvertPlay }
        val images = elements.filterIsInstance<ImageBoxElementModel>().filter { it.needCrop() }


        // progress 配比 封面 10 + 背景 10 + element 个数*20 + 倒放个数*50 + 裁剪个数*1
        val coverPart = 10f
        val backgroundPart = 10f
        val elementsPart = elements.size * 20f
        val reverseElementsPart = reverseElements.size * 50f
        val clipPart = images.size
        // Example: with 3 elements, 1 reversed video and 2 images to crop, the total is 10 + 10 +
        // 60 + 50 + 2 = 132, so once the cover is done the reported progress is 10 / 132 ≈ 0.076.
        val totalPart = coverPart + backgroundPart + elementsPart + reverseElementsPart + clipPart
        var progressPart = 0f
        var percent = 0f

        // 下载封面
        download(coverUrl) {
            // 局部进度转换全局进度
            percent = it
            progress?.invoke((progressPart + coverPart * it) / totalPart)
            Logger.debug("HistoryService", "download cover $it")
        }
        // The full cover weight is added even when download returned at once for a null or local
        // URL. This keeps every stage's slot the same size whatever it actually did.
        progressPart += coverPart
        progress?.invoke(progressPart / totalPart)

        // 下载背景
        download(backgroundUrl) {
            percent = it
            progress?.invoke((progressPart + backgroundPart * it) / totalPart)
            Logger.debug("HistoryService", "download background $it")
        }
        progressPart += backgroundPart
        progress?.invoke(progressPart / totalPart)

        // 下载 元素 和 mask
        modifyRecordCnt += prepareElements(elements) {
            percent = it
            progress?.invoke((progressPart + elementsPart * it) / totalPart)
            Logger.debug("HistoryService", "download elements $it")
        }
        progressPart += elementsPart
        progress?.invoke(progressPart / totalPart)


        // 校验数据完整性
        if (!clipModel.isValid()) {
            throw RecordInvalidException()
        }

        // 执行抠图
        modifyRecordCnt += clipModel.adapterMatting()
        // 修复 heic/heif 格式的元素
        val allElements = layout.getAllElements(true)
        allElements.forEach {
            when (it) {
                is ImageBoxElementModel -> convertHeic(it.url, it)
                is BackgroundElementModel -> convertHeic(it.imageElement?.url, it)
                is VideoElement -> convertHeic(it.url, it)
            }
        }

        // do 反转视频（可能需要一点时间）
        reverseElements.forEachIndexed { index, videoElement ->
            val path = DownloadService.resolveLocalPath(videoElement.url)!!
            val reversePathFile = File(path.reversePath())
            // A reversed file already on disk is reused, so preparing the same record again skips
            // the slow reversal and reports no progress for that video.
            if (reversePathFile.exists()) {
                return@forEachIndexed
            }
            MediaService.reverseVideo(path, reversePathFile.absolutePath) {
                // Example: with 2 reversed videos, the first one at 50% gives (0 + 0.5) / 2 = 0.25
                // of the 50-point reverse slot.
                percent = (index + it) / reverseElements.size
                progress?.invoke((progressPart + percent * reverseElementsPart) / totalPart)
                Logger.debug("HistoryService", "reverse element $it $path")
            }
        }
        progressPart += reverseElementsPart
        progress?.invoke(progressPart / totalPart)

        // do 裁剪图片（可能需要一点时间）
        images.forEachIndexed { index, image ->
            val filePath = DownloadService.resolveLocalPath(image.url)!!
            // The cached crop is keyed by the image's uuid. Two image boxes sharing one source
            // file therefore get separate clipped files.
            val clippedPath = filePath.imageClippedPath(image.uuid.toString())
            if (File(clippedPath).exists()) {
                return@forEachIndexed
            }
            image.cropImage()
            // Progress is reported using the index of the image just cropped, so the last image
            // reports (n - 1) / n; the addition below then completes the slot.
            percent = index.toFloat() / images.size
            progress?.invoke((progressPart + percent * clipPart) / totalPart)
            Logger.debug("HistoryService", "crop element $filePath")
        }
        progressPart += clipPart
        progress?.invoke(progressPart / totalPart)

        // A final 1f is reported whatever the partial sums came to.
        progress?.invoke(1f)
        Logger.info("HistoryService", "HistoryRecord mod cnt -> $modifyRecordCnt")

        // True tells prepareHistory to write the model back to JSON and save it.
        return modifyRecordCnt > 0
    }

    private suspend fun prepareElements(elements: List<BaseElement>, progress: (Float) -> Unit): Int {
        var modCount = 0
        elements.forEachIndexed { index, element ->
            Logger.info("HistoryService", "[prepareElements] do index -> $index as Element -> ${element::class.simpleName}")
            // unit is one URL's share of this element's slot. When the element has no remote URLs,
            // the loop does not run and only the mask and preload steps happen.
            val downLoadUrls = element.getRemoteUrls().toList()
            val unit = 1f / downLoadUrls.size
            downLoadUrls.forEachIndexed { i, url ->
                download(url) {
                    // Downloads fill only 90% of the element's slot, leaving the rest for mask
                    // work and preload. Example: element 1 of 3, URL 0 of 2, half downloaded gives
                    // (1 + 0.5 × 0.5 × 0.9) / 3 ≈ 0.408.
                    val currentFraction = (index + (i + it) * unit * 0.9f) / elements.size
                    progress.invoke(currentFraction)
                }
            }

            val modify = prepareMaskInfo(element)
            if (modify) {
                modCount++
            }
            // Suspends until the element's preload finishes, so the next element starts only after
            // this one is fully ready.
            ImageResourceUtil.preloadElement(element).await()
            progress.invoke((index + 1f) / elements.size)
        }
        return modCount
    }

    private suspend fun prepareHistory(history: History, progress: ((Float) -> Unit)?) {
        // The JSON is parsed again here, so the saved content is what gets prepared, not the
        // caller's model.
        val clipModel = ClipModel.createFromJson(history.content)

        if (prepareClipModel(clipModel, progress)) {
            history.content = clipModel.toJson()
            history.save()
        }
    }

    /**
     * 本地记录的准备：
     * 1. 根据 editID 查询数据库，记录为空则抛出 RecordInvalidException
     * 2. 将记录升级到当前宽高
     * 3. 处理版本信息
     * 4. 下载需要的资源文件，如 视频，图片，zip包等等资源
     * 5. 对包含的视频反转
     * 6. 对包含的图片裁剪
     *
     * @param localRecord 本地的记录
     * @param nw 当前画布的宽度
     * @param nh 当前画布的高度
     * @return pair.first: 本地历史记录ID； pair.second:最新的模式
     */
    private suspend fun prepareLocalRecord(localRecord: Record.LocalRecord, nw: Float, nh: Float, progress: ((Float) -> Unit)?): Pair<String, String> {
        val history = EditDatabase.getInstance().historyDao.getById(localRecord.editId)
            ?: throw RecordInvalidException()

        // The row is resized to the current canvas width and height before parsing.
        history.migrate(nw, nh)
        // Any failure while parsing, adapting or reading the mode is reported as
        // RecordInvalidException. This includes the `!!` on a missing mode.
        val (content, eid) = try {
            val clipModel = ClipModel.createFromJson(history.content).apply {
                adapter()
            }
            Pair(clipModel.toJson(), clipModel.global.mode!!)
        } catch (e: Throwable) {
            e.printStackTrace()
            throw RecordInvalidException()
        }

        // The adapted content is saved before preparation. If a later download fails, the row
        // already holds the adapted JSON.
        history.content = content
        history.save()

        prepareHistory(history, progress)

        return Pair(history.id, eid)
    }

    private suspend fun prepareMaskInfo(element: BaseElement): Boolean {
        var recordChanged = false
        // 校验蒙版数据：有新蒙版时在调试环境下校验时长，只有旧蒙版时根据旧蒙版创建 ownMask
        val containOldMaskInfo = element.getOldMaskUrl().isNullOrEmpty().not()
        val containOwnMaskInfo = element.getOwnMaskUrl().isNullOrEmpty().not()
        Logger.info("VMask-Preload", "[prepareMaskInfo] current element -> ${element.uuid} maskStatus ---> [havOldMask:$containOldMaskInfo -- havNewOwnMask:$containOwnMaskInfo")
        // All mask checks and creation run on the IO dispatcher. An own mask takes precedence over
        // an old one, so an element with both is only checked, never rebuilt.
        withContext(Dispatchers.IO) {
            when {
                containOwnMaskInfo -> {
                    // This duration check runs only in debug builds and only logs; it never
                    // changes the record. The media duration is divided by 1000, and a gap of more
                    // than 5 from the stored naturalDuration is logged.
                    if (EnvironmentManager.getInstance().isDebug()) {
                        val url = element.getOwnMaskUrl()!!
                        val localNaturalDuration = if (FileUtils2.isVideo(url) || FileUtils2.isGif(url) || FileUtils2.isWebp(url)) {
                            GDMediaUtil.getMediaDuration(url) / 1000
                        } else 0L
                        if (element.ownMask?.naturalDuration == null) {
                            Logger.info("VMask-Preload", "\u65b0\u8499\u7248\u6570\u636e - \u65f6\u957f\u6570\u636e\u4e3a\u7a7a\uff01")
                        }
                        if (abs(localNaturalDuration - element.ownMask!!.naturalDuration) > 5L) {
                            Logger.info("VMask-Preload", "\u65b0\u8499\u7248\u6570\u636e - \u65f6\u957f\u6821\u9a8c\u5931\u8d25\uff01")
                        }
                        Logger.info("VMask-Preload", "[prepareMaskInfo] CHECK naturalDuration localNaturalDuration->$localNaturalDuration onlineNaturalDuration->${element.ownMask?.naturalDuration}")
                    }
                }
                // Reached only when there is no own mask. Building one from an image-type old mask
                // is the one branch that reports the record as changed.
                containOldMaskInfo -> {
                    val originUrl = element.getOldMaskUrl()!!
                    val fileType = FileUtils2.getFileInfo(originUrl).type
                    when {
                        // 只有图片格式的旧蒙版才能创建 ownMask
                        FileUtils2.isImage(originUrl) -> {
                            element.createOwnMaskInfoByOldMask(originUrl)
                            element.ownMask?.apply {
                                Logger.info("VMask-Preload", "[prepareMaskInfo] CREATE own-mask naturalDuration->$naturalDuration width->$naturalWidth height->$naturalHeight fileType-> $fileType")
                            }
                            recordChanged = true
                        }
                        else -> {
                            Logger.error("VMask-Preload", "Check Old mask Info FAILED : the old mask url type is $fileType, it shall be IMAGE TYPE")
                        }
                    }
                }
                // 没有蒙版
                else -> {
                    Logger.info("VMask-Preload", "[prepareMaskInfo] this element does not contain mask related things, just IGNORE")
                }
            }
        }
        return recordChanged
    }

    /**
     * 准备：
     * 1. 本地记录：根据 editID 查询数据库并升级到当前宽高
     * 2. 远端记录：下载远程记录并保存到本地
     * 3. 下载需要的资源文件，如 视频，图片，zip包等等资源
     * 4. 对包含的视频反转
     * 5. 对包含的图片裁剪
     *
     * @param record 本地/远端记录
     * @param nw 当前画布的宽度
     * @param nh 当前画布的高度
     * @return pair.first: 本地历史记录ID； pair.second:最新的模式
     */
    suspend fun prepare(record: Record, nw: Float, nh: Float, worksModel: WorksModel?, progress: ((Float) -> Unit)?): Pair<String, String> {
        // nw and nh are used only for local records, and worksModel only for remote ones.
        return when (record) {
            is Record.LocalRecord -> prepareLocalRecord(record, nw, nh, progress)
            is Record.RemoteRecord -> prepareRemoteRecord(record, worksModel, progress)
        }
    }

    /**
     * 远程记录的类型：
     * 1. 下载远程记录 -> 保存到本地
     * 2. 下载需要的资源文件，如 视频，图片，zip包等等资源
     * 3. 对包含的视频反转
     * 4. 对包含的图片裁剪
     *
     * @param remoteRecord 远端记录
     * @return pair.first 本地历史记录ID；pair.second 模式
     */
    private suspend fun prepareRemoteRecord(
        remoteRecord: Record.RemoteRecord,
        worksModel: WorksModel?,
        progress: ((Float) -> Unit)?
    ): Pair<String, String> {
        // A WorksModel passed in by the caller skips the network fetch. Otherwise the first
        // emission of getWorks is awaited.
        val workModel = worksModel ?: WorksApiManager.getWorks(remoteRecord.workId).awaitFirst()
        var modeId: String
        var jsonContent: String
        try {
            // A null content, a parse failure or a missing mode all become RecordInvalidException.
            val clipModel = ClipModel.createFromJson(workModel.content!!)
            clipModel.adapter()
            jsonContent = clipModel.toJson()
            modeId = clipModel.global.mode!!
        } catch (e: Throwable) {
            throw RecordInvalidException()
        }

        val coverUrl = workModel.preview?.url ?: ""
        val coverWidth = workModel.preview?.width ?: 0
        val coverHeight = workModel.preview?.height ?: 0

        // Reusing the row found by workId keeps its local id stable across re-downloads. A new row
        // gets a random UUID and an update time of 0 until the assignments below overwrite it.
        var history = EditDatabase.getInstance().historyDao.getByWorkId(remoteRecord.workId)
        if (history == null) {
            history = History(UUID.randomUUID().toString(), coverUrl, jsonContent, 0L)
        }

        history.content = jsonContent
        history.coverPath = coverUrl
        history.coverWidth = coverWidth
        history.coverHeight = coverHeight
        history.updateTime = remoteRecord.updatedAt
        history.workId = remoteRecord.workId
        history.userId = getCurrentUser().userId
        history.title = remoteRecord.title
        history.templateId = remoteRecord.templateId
        // Once a row has repoType 1, the remote record's repoType is never applied to it.
        if (history.repoType != 1) {
            history.repoType = remoteRecord.repoType
        }
        // The row is saved with the remote metadata before any resource download, so it exists
        // even if preparation fails later.
        history.save()

        prepareHistory(history, progress)
        return Pair(history.id, modeId)
    }

    /**
     * 预加载模板
     */
    suspend fun prepareTemplate(templateId: String?, jsonContent: String, updateAt: Long): String {
        // Templates report no progress, and the returned id is that of the newly created History
        // row.
        val history = History.create(templateId, jsonContent, updateAt)
        history.save()
        prepareHistory(history, null)
        return history.id
    }

    /**
     * Thrown when the local row is missing, when stored JSON cannot be parsed or lacks a mode, and
     * when isValid fails after the downloads.
     */
    class RecordInvalidException : Exception("invalid record")
    /**
     * Thrown when the first layout has no elements, before anything is downloaded.
     */
    class RecordNoElementException : Exception("no element record")
    class RecordReEditException : Exception("can not reedit")
}
