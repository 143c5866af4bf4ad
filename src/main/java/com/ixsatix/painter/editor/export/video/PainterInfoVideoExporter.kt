/*
 * Exports a painter document as an MP4 or GIF by laying its layers out on an XPlayer timeline.
 * doExport loads the video SDK and checks disk space. internalExport then looks for a cached
 * result, splits groups and collects animated-image and video boxes, downloading remote animated
 * ones. splitTracks cuts the layer stack into alternating static snapshots and media tracks, and
 * each snapshot is rendered to a file by PainterInfoImageExporter (progress 0–20). realExportVideo
 * then runs on ExportTypeChecker.dispatcher, adds every track plus optional covers to the shared
 * player field and exports it (progress 20–100); the finally block of internalExport releases the
 * player and download handle on every path.
 */
package com.ixsatix.painter.editor.export.video

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Build
import android.os.Looper
import android.text.TextUtils

import com.bumptech.glide.Glide
import com.ixsatix.analytics.android.sdk.analyticsa.PainterEditorWindLogUtils
import com.ixsatix.damfs.DAMFile
import com.ixsatix.damfs.DAMFileDownloadListener
import com.ixsatix.damfs.DAMFileItemModel
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.AlbumUtils
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.MediaFileUtils
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.BaseGroupElement
import com.ixsatix.painter.core.model.ElementTransform
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.paint.ExportCoverConfig
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.export.BasePainterInfoExporter
import com.ixsatix.painter.editor.export.ExportCallback
import com.ixsatix.painter.editor.export.ExportLogBean
import com.ixsatix.painter.editor.export.ExportResult
import com.ixsatix.painter.editor.export.PainterInfoExportBean
import com.ixsatix.painter.editor.export.image.PainterInfoImageExporter
import com.ixsatix.painter.editor.util.FileCacheUtil
import com.ixsatix.painter.editor.util.ImageFilterUtil
import com.ixsatix.painter.editor.util.MediaDurationUtil
import com.ixsatix.video.sdk.VideoManager
import com.ixsatix.xplayer.XAffineTransform
import com.ixsatix.xplayer.XBoxTransform
import com.ixsatix.xplayer.XPlayer
import com.ixsatix.xplayer.callback.XPlayerEventCallback
import com.ixsatix.xplayer.element.XElement
import com.ixsatix.xplayer.instruction.XFilterInstruction

import coroutine.safeCoroutineScope
import coroutine.safeResume
import elements.ElementFactory
import elements.MaskElement
import app.common.log.AppLogger as Logger
import monitor.SlowestElementRecord
import paths.PainterPaths
import com.ixsatix.painter.editor.util.UrlUtils
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds one player, one download handle and one slowest-element record as fields; internalExport
 * fills them during an export and its finally block clears the player and acts on the download
 * handle.
 */
class PainterInfoVideoExporter(
    mExportBean: PainterInfoExportBean,
    mExportListener: ExportCallback,
    mExportLogBean: ExportLogBean
) : BasePainterInfoExporter(mExportBean, mExportListener, mExportLogBean) {
    companion object {
        /**
         * 封面元素的时长
         */
        private const val FILL_FRAME_IMAGE_DURATION = 30L

        /**
         * 默认的时长
         */
        private const val DEFAULT_DURATION = 100L
        /**
         * Log tag used when exportWithPlayer reports which thread starts the export.
         */
        private const val TAG = "PainterInfoVideoExporter"
    }

    /**
     * 播放器实例
     */
    private var player: XPlayer? = null

    /**
     * 获取或创建播放器实例
     */
    private fun getOrCreatePlayer(): XPlayer? {
        // Created lazily and kept in the player field, which releasePlayer later releases and
        // resets to null. Every add* method reaches the player through that field with a ?. call,
        // so realExportVideo must call this before adding elements; otherwise the additions are
        // skipped without error.
        if (player == null) {
            player = XPlayer(IxsatixApplication.getContext(), false)
        }
        return player
    }

    /**
     * Copies the six affine coefficients (a, b, c, d, tx, ty) of the document transform onto the
     * player transform in place; nothing else on the target is changed.
     */
    private fun copyTransform(transform: ElementTransform, imageTransform: XAffineTransform) {
        imageTransform.a = transform.a
        imageTransform.b = transform.b
        imageTransform.c = transform.c
        imageTransform.d = transform.d
        imageTransform.tx = transform.tx
        imageTransform.ty = transform.ty
    }

    /**
     * 添加图片至播放器
     */
    private suspend fun addImageElement(
        index: Int,
        url: String,
        duration: Long,
        outputWidth: Float,
        outputHeight: Float,
        scale: Float
    ) {
        // Size is read as [width, height]. The element is then placed at the origin and given the
        // whole duration passed in, starting at time zero.
        val imageSize = MediaFileUtils.getImageSize(url)

        /**
         * 创建元素
         */
        val element = ElementFactory.create(index, url)
        element.duration = duration
        element.startTimeInTimeline = 0L
        element.selfStartTime = 0L
        // Viewport uses the scaled output size, while the box below is sized in unscaled units
        // (output divided by scale); e.g. output 1280x720 at scale 0.5 gives a 2560x1440 box.
        element.setViewPort(
            0,
            0,
            outputWidth.roundToInt(),
            outputHeight.roundToInt()
        )

        val imageRect = RectF(
            0f,
            0f,
            imageSize[0].toFloat(),
            imageSize[1].toFloat()
        )
        val frameRect = RectF(
            0f,
            0f,
            (outputWidth / scale).toFloat(),
            (outputHeight / scale).toFloat()
        )

        /**
         * 位置信息
         */
        val model = XBoxTransform()
        model.imageTransform = XAffineTransform()
        model.transform = XAffineTransform()
        model.width = frameRect.width()
        model.height = frameRect.height()
        model.bClip = true
        // Both axes use the width ratio, so the image fills the box width and keeps its aspect;
        // any height that overflows is cut by bClip. E.g. a 1280-wide image in a 2560-wide box
        // gets a = d = 2.
        model.imageTransform.a = frameRect.width() / imageRect.width()
        model.imageTransform.d = frameRect.width() / imageRect.width()
        element.setBoxTransform(model)
        // If player is still null, the element is built but never added.
        player?.addElement(element)
    }

    /**
     * 添加封面图片至播放器
     */
    private suspend fun addCoverElement(
        index: Int,
        url: String?,
        elementWidth: Int,
        elementHeight: Int,
        outputWidth: Float,
        outputHeight: Float
    ) {
        // The cover is skipped when the export bean does not ask for it or no cover path is given.
        // When added, it only lasts FILL_FRAME_IMAGE_DURATION from time zero.
        if (!exportBean.exportVideoWithCover || TextUtils.isEmpty(url)) {
            return
        }
        val imageSize = MediaFileUtils.getImageSize(url)

        /**
         * 创建元素
         */
        val element = ElementFactory.create(index, url)
        element.duration = FILL_FRAME_IMAGE_DURATION
        element.startTimeInTimeline = 0L
        element.selfStartTime = 0L

        /**
         * 图片原始大小和元素大小
         */
        val imageRect = RectF(
            0f,
            0f,
            imageSize[0].toFloat(),
            imageSize[1].toFloat()
        )
        val frameRect = RectF(
            0f,
            0f,
            elementWidth.toFloat(),
            elementHeight.toFloat()
        )
        // Cover-fill: the larger ratio makes the image cover the whole box, and bClip trims the
        // overflow. E.g. a 500x250 image in a 1000x1000 box gives max(2, 4) = 4, so 2000x1000 is
        // trimmed to 1000x1000.
        val maxScale = Math.max(
            frameRect.width() / imageRect.width(),
            frameRect.height() / imageRect.height()
        )
        element.setViewPort(
            0,
            0,
            outputWidth.roundToInt(),
            outputHeight.roundToInt()
        )
        val transform = XBoxTransform()
        transform.bClip = true
        transform.transform = XAffineTransform()
        transform.imageTransform = XAffineTransform()
        transform.width = frameRect.width()
        transform.height = frameRect.height()
        transform.imageTransform.a = maxScale
        transform.imageTransform.d = maxScale
        element.setBoxTransform(transform)
        player?.addElement(element)
    }

    /**
     * Places a media track (animated image or video) where its image box sits in the document,
     * using the box's own position, size and both transforms. It then adds opacity, mask, mute and
     * filter in that order. The early returns in the filter block skip only the filter, since it
     * is the last step.
     */
    private suspend fun addImageElementWithModel(
        index: Int,
        url: String,
        duration: Long,
        outputWidth: Float,
        outputHeight: Float,
        scale: Float,
        model: ImageBoxElementModel
    ) {
        // The placeholder model that findGifOrVideoElements appends when the document has no media
        // has an empty url, so it stops here and adds nothing to the player.
        if (url.isEmpty()) {
            return
        }
        val element = ElementFactory.create(index, url)
        element.duration = duration
        element.startTimeInTimeline = 0L
        element.selfStartTime = 0L
        // 动图循环播放
        if (model.isAnimatedImageResource) {
            // Looping lets a short animation repeat across the whole export duration, which
            // realExportVideo sets to the longest media length.
            element.isLoop = true
        }
        val boxTransform = XBoxTransform()
        boxTransform.imageTransform = XAffineTransform()
        boxTransform.transform = XAffineTransform()
        boxTransform.width = model.width
        boxTransform.height = model.height
        boxTransform.left = model.x
        boxTransform.top = model.y
        boxTransform.bClip = true
        copyTransform(model.imageTransform, boxTransform.imageTransform)
        copyTransform(model.transform, boxTransform.transform)
        element.setViewPort(
            0,
            0,
            outputWidth.roundToInt(),
            outputHeight.roundToInt()
        )
        // Box size in output pixels, used only as the decode size for the mask bitmap.
        val boxWidth = model.width * scale
        val boxHeight = model.height * scale

        /**设置图片元素透明度**/
        if (model.opacity > 0 && model.opacity < 1) {
            // Only values strictly between 0 and 1 are passed on; 0, 1 and anything outside that
            // range leave the element's default opacity.
            element.opacity = model.opacity
        }
        element.setBoxTransform(boxTransform)
        player?.addElement(element)

        /**设置蒙版**/
        if (model.hasMask()) {
            // Glide's submit().get() blocks the current thread until the mask is decoded. Any
            // failure is printed, and the element is exported without a mask.
            var bitmap: Bitmap? = null
            try {
                bitmap = Glide.with(IxsatixApplication.getContext())
                    .asBitmap()
                    .load(model.mask)
                    .submit(boxWidth.toInt(), boxHeight.toInt())
                    .get()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (bitmap != null) {
                // The mask id is the track index offset by 1000, and the filter instruction below
                // uses 3000, keeping them apart from the indexes given to track elements.
                val maskElement = MaskElement(index + 1000)
                maskElement.setPixels(bitmap)
                maskElement.startTimeInTimeline = 0L
                maskElement.duration = duration
                maskElement.mixerType = XElement.MixerType.MATTE_ALPHA
                // The mask is linked to its element and also added to the player itself, with the
                // same start and duration as the element.
                element.addElementAsMask(maskElement)
                player?.addElement(maskElement)
            }
        }
        /**视频素材静音**/
        if (MediaFileUtils.isVideo(url) && model.isVolumeOff) {
            // Only videos are muted; the volume flag on an animated image has no effect here.
            element.setVolume(0f)
        }
        /**设置滤镜**/
        if (model.hasFilterInfo()) {
            // filterInfo is read again because hasFilterInfo alone does not give a non-null value.
            // A missing info, cache path or directory returns with no filter applied.
            val filterInfo = model.filterInfo ?: return
            val filterRootDir =
                ImageFilterUtil.getCacheFilePath(filterInfo.url) ?: return
            val filterDir = File(filterRootDir)
            if (!filterDir.exists()) {
                return
            }
            val instruction = XFilterInstruction(index + 3000)
            // The filter is loaded from config.json inside the cached filter directory, with that
            // directory as its resource root. Intensity falls back to 0.8 when none is set.
            instruction.fromConfig(File(filterRootDir, "config.json").absolutePath, filterRootDir)
            instruction.setIntensity(model.filterInfo?.intensity ?: 0.8f)
            element.addInstruction(instruction)
        }
    }

    /**
     * 添加封面配置的图片至播放器
     */
    private suspend fun addCoverConfig(
        index: Int,
        duration: Long,
        elementWidth: Int,
        elementHeight: Int,
        outputWidth: Float,
        outputHeight: Float,
        scale: Float
    ) {
        // 通知封面配置
        exportListener.onCoverConfig(exportBean.exportCoverConfig)
        // The listener is told about the cover config even when it has no image path. The image is
        // cover-filled like in addCoverElement, but it lasts the full export duration instead of
        // FILL_FRAME_IMAGE_DURATION.
        val coverImageUrl = exportBean.exportCoverConfig?.imagePath
        if (!TextUtils.isEmpty(coverImageUrl)) {
            val imageSize = MediaFileUtils.getImageSize(coverImageUrl)

            /**
             * 创建元素
             */
            val element = ElementFactory.create(index, coverImageUrl)
            element.duration = duration
            element.startTimeInTimeline = 0L
            element.selfStartTime = 0L

            /**
             * 图片原始大小和元素大小
             */
            val imageRect = RectF(
                0f,
                0f,
                imageSize[0].toFloat(),
                imageSize[1].toFloat()
            )
            val frameRect = RectF(
                0f,
                0f,
                elementWidth.toFloat(),
                elementHeight.toFloat()
            )
            val maxScale = Math.max(
                frameRect.width() / imageRect.width(),
                frameRect.height() / imageRect.height()
            )
            element.setViewPort(
                0,
                0,
                outputWidth.roundToInt(),
                outputHeight.roundToInt()
            )
            val transform = XBoxTransform()
            transform.bClip = true
            transform.transform = XAffineTransform()
            transform.imageTransform = XAffineTransform()
            transform.width = frameRect.width()
            transform.height = frameRect.height()
            transform.imageTransform.a = maxScale
            transform.imageTransform.d = maxScale
            element.setBoxTransform(transform)
            player?.addElement(element)
        }
    }

    /**
     * 真正导出视频的方法
     */
    private suspend fun realExportVideo(
        painterInfo: PainterInfo,
        recombineList: List<TrackInfo>
    ): ExportResult {
        /**
         * 获取动图与视频的时长
         */
        var gifDuration = 0L
        var videoDuration = 0L
        var containVideo = false
        // Export length is the longest video if any track is a video, otherwise the longest GIF or
        // WebP, otherwise DEFAULT_DURATION. E.g. a 5000 video and an 8000 GIF give 5000, because
        // video wins even when it is shorter.
        recombineList.forEach {
            val time = MediaDurationUtil.getDuration(it.url)
            if (MediaFileUtils.isVideo(it.url)) {
                videoDuration = Math.max(videoDuration, time)
                containVideo = true
            } else if (MediaFileUtils.isGif(it.url) || MediaFileUtils.isWebp(it.url)) {
                gifDuration = Math.max(gifDuration, time)
            }
        }
        if (containVideo) {
            gifDuration = videoDuration
        }
        if (gifDuration <= 0L) {
            gifDuration = DEFAULT_DURATION
        }
        /**
         * 初始化预览&元素
         */
        player = getOrCreatePlayer()
        val width = painterInfo.width
        val height = painterInfo.height
        // Scale caps the longest side at 1280. The view size stays in document units, while
        // elements and the exported file use the scaled size.
        val scale = calculateScale(painterInfo)
        player?.setViewSize(painterInfo.width, painterInfo.height)
        val outputWidth = width * scale
        val outputHeight = height * scale
        /**
         * 添加元素
         */
        recombineList.forEachIndexed { index, track ->
            val url = track.url
            val model = track.model
            // Tracks without a model are rendered static snapshots whose url internalExport set
            // from exportImageTrack's result, and url!! relies on that. Tracks with a model are
            // media. The list position becomes the element index, and every track runs from zero
            // for the same duration.
            if (model == null) {
                addImageElement(
                    index,
                    url!!,
                    gifDuration,
                    outputWidth,
                    outputHeight,
                    scale
                )
            } else {
                addImageElementWithModel(
                    index,
                    url!!,
                    gifDuration,
                    outputWidth,
                    outputHeight,
                    scale,
                    model
                )
            }
        }
        // Covers come after all tracks, at indexes size and size + 1. The document cover is added
        // only for the "video" export type; the cover config step always runs.
        if (exportBean.exportType == "video") {
            addCoverElement(
                recombineList.size,
                painterInfo.coverPath,
                width,
                height,
                outputWidth,
                outputHeight
            )
        }
        /**增加封面配置**/
        addCoverConfig(
            recombineList.size + 1,
            gifDuration,
            width,
            height,
            outputWidth,
            outputHeight,
            scale
        )
        /**
         * 导出元素
         */
        val dir = exportBean.exportDir
        if (!FileUtils.createDir(dir)) {
            return ExportResult.Failure("make export dir fail")
        }
        // "video" always gives MP4. Otherwise, "gif" or the absence of any video track gives GIF,
        // and any other type with a video gives MP4.
        val suffix = when {
            exportBean.exportType == "video" -> {
                ".mp4"
            }
            exportBean.exportType == "gif" || !containVideo -> {
                ".gif"
            }
            else -> {
                ".mp4"
            }
        }
        // The path is built by plain concatenation, so exportDir is expected to end with a
        // separator.
        val path = dir + System.currentTimeMillis() + suffix
        // Below Android Q, or when not saving to the album, the player writes straight to the
        // final path and toAlbum decides whether the media database is notified. On Q and above
        // with album export, it writes a temporary file in VIDEO_DIR (emptied first), copies it
        // into the album and then deletes it.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && exportBean.isExportToAlbum)) {
            return exportWithPlayer(path, outputWidth, outputHeight, containVideo, exportBean.isExportToAlbum)
        }
        FileUtils.clearDir(PainterPaths.VIDEO_DIR)
        // Android Q 及以上先导出到临时文件，再保存到相册
        val innerFilePath =
            PainterPaths.VIDEO_DIR + "export_tem_" + System.currentTimeMillis() + suffix
        var result = exportWithPlayer(innerFilePath, outputWidth, outputHeight, containVideo, false)
        val fileName = System.currentTimeMillis().toString() + suffix
        if (result is ExportResult.Success) {
            val saveResult = AlbumUtils.saveToAlbum(innerFilePath, fileName)
            // If the album save fails, the success result still points at the temporary file,
            // which stays until a later album export clears VIDEO_DIR.
            if (saveResult is AlbumUtils.SaveResult.Success) {
                FileUtils.deleteFile(innerFilePath)
                result = ExportResult.Success(saveResult.path)
            }
        }
        return result
    }

    /**
     * 使用播放器导出到指定路径
     */
    private suspend fun exportWithPlayer(
        path: String,
        outputWidth: Float,
        outputHeight: Float,
        containVideo: Boolean,
        toAlbum: Boolean
    ): ExportResult {
        // Turns the player's export callbacks into a suspend call: finished or failed resumes with
        // the matching result, and the playback callbacks do nothing.
        return suspendCancellableCoroutine { cont ->
            player?.setEventCallback(object : XPlayerEventCallback {
                override fun onExportFinished() {
                    if (toAlbum) {
                        notifyMediaDatabase(path)
                    }
                    cont.safeResume(ExportResult.Success(path))
                }

                override fun onExportFailed() {
                    cont.safeResume(ExportResult.Failure("video export error!"))
                }

                override fun onExportTimeChanged(currentTime: Long, totalDuration: Long) {
                    // A zero total duration would divide by zero, so no progress is sent.
                    if (totalDuration == 0L) {
                        return
                    }
                    // Maps export time onto the 20–100 band that follows the 0–20 snapshot stage;
                    // the integer percent is taken first. E.g. 2500 of 5000 gives 50, and 50 * 0.8
                    // + 20 = 60.
                    val progress = ((currentTime * 100 / totalDuration) * 0.8f).toInt() + 20
                    exportListener.onProgress(progress)
                }

                override fun onPaused() {
                }

                override fun onPlayFinished() {
                }

                override fun onPlayTimeChanged(currentTime: Long, totalDuration: Long) {
                }

                override fun onRender(time: Long, index: Long, isMainThread: Boolean) {
                }

                override fun onStarted() {
                }

                override fun onStopped() {
                }
            })
            Logger.info(
                TAG,
                "是否主线程: " + (Looper.myLooper() == Looper.getMainLooper())
            )
            // The export starts only after the callback is set, so the finish event has a
            // receiver. The last argument is 30 when a video track is present and 10 otherwise.
            player?.startExport(
                path,
                outputWidth.toInt(),
                outputHeight.toInt(),
                if (containVideo) 30 else 10
            )
        }
    }

    /**
     * 释放播放器
     */
    private suspend fun releasePlayer(): Boolean {
        // Release runs on ExportTypeChecker.dispatcher while the caller waits for it. player is
        // reset to null so a later getOrCreatePlayer builds a new instance.
        return suspendCancellableCoroutine { cont ->
            GlobalScope.launch(ExportTypeChecker.dispatcher) {
                player?.release()
                player = null
                cont.safeResume(true)
            }
        }
    }

    /**
     * 计算等比缩放比例，长边不超过1280
     */
    private fun calculateScale(painterInfo: PainterInfo): Float {
        // E.g. 2560x1440: width is longer, so min(1280, 2560) / 2560 = 0.5. 800x600 gives 1, so
        // small documents are never enlarged. Square documents take the height branch, which gives
        // the same result.
        val realWidth = painterInfo.width
        val realHeight = painterInfo.height
        val maxWidth = 1280
        return if (realWidth > realHeight) {
            Math.min(maxWidth, realWidth) / realWidth.toFloat()
        } else {
            Math.min(maxWidth, realHeight) / realHeight.toFloat()
        }
    }

    /**
     * 获取下一个媒体资源索引
     */
    private fun nextIndex(
        currentIndex: Int,
        mediaElementList: ArrayList<MediaCandidate>
    ): Int {
        // Returns the element index of the next candidate, or -1 when the current candidate is the
        // last one.
        return if (currentIndex >= mediaElementList.size - 1) {
            -1
        } else mediaElementList[currentIndex + 1].index
    }

    /**
     * 对PainterInfo按规则进行拆分
     */
    private fun splitTracks(
        painterInfo: PainterInfo,
        allElements: List<BaseElement>,
        mediaElementList: ArrayList<MediaCandidate>
    ): MutableList<TrackInfo> {
        // Walks the media candidates in element order and emits tracks: a snapshot of the elements
        // before the first media, each media track, a snapshot for each gap between media and one
        // snapshot after the last media. E.g. elements [jpg0, gif1, jpg2, gif3, jpg4] give
        // [static(0), gif1, static(2), gif3, static(4)]. Each snapshot is a clone whose visibility
        // is narrowed by applyVisibility.
        val recombineList = mutableListOf<TrackInfo>()
        val totalSize = allElements.size

        for (currentIndex in 0 until mediaElementList.size) {
            val item = mediaElementList[currentIndex]
            val itemIndex = item.index
            // The first media track is added here; each later one is added while handling the
            // candidate before it.
            if (currentIndex == 0) {
                // 第一个媒体元素前还有静态元素时，先导出这部分静态图片 [jpg,gif,gif]
                if (itemIndex != 0) {
                    val info = painterInfo.clone()
                    applyVisibility(info, 0, itemIndex, true, false)
                    recombineList.add(
                        TrackInfo(null, null, info)
                    )
                }
                recombineList.add(
                    TrackInfo(item.url, item.model, null)
                ) //导出动图
            }
            // When the media is the last element, there is nothing after it to snapshot. The
            // placeholder candidate is appended at the end, so a document with no media gives one
            // snapshot of its elements plus the empty placeholder track.
            if (itemIndex == totalSize - 1) {
                /**
                 * 当前媒体元素已是最后一个元素，完成合并
                 */
                break
            } else {
                if (currentIndex == mediaElementList.size - 1) {
                    /**
                     * 最后一个媒体元素之后的元素合并为一张静态图
                     */
                    val info = painterInfo.clone()
                    applyVisibility(info, itemIndex, totalSize - 1, false, true)
                    recombineList.add(
                        TrackInfo(null, null, info)
                    )
                } else {
                    val nextIndex = nextIndex(currentIndex, mediaElementList)
                    if (nextIndex > 0) {
                        // A gap exists only when the next media is not directly after this one;
                        // adjacent media get no snapshot between them.
                        if (itemIndex + 1 < nextIndex) {
                            // 两个媒体元素之间有静态图 [gif,jpg,gif]
                            val info = painterInfo.clone()
                            applyVisibility(
                                info,
                                itemIndex,
                                nextIndex,
                                false,
                                false
                            )
                            recombineList.add(
                                TrackInfo(null, null, info)
                            )
                        }
                        val nextMediaElement = mediaElementList[currentIndex + 1]
                        recombineList.add(
                            TrackInfo(
                                nextMediaElement.url,
                                nextMediaElement.model,
                                null
                            )
                        )
                    }
                }
            }
        }
        return recombineList
    }

    /**
     * 动态调整元素的显示与隐藏
     */
    private fun applyVisibility(
        painterInfo: PainterInfo,
        fIndex: Int,
        gIndex: Int,
        first: Boolean,
        last: Boolean
    ): PainterInfo {
        // Shows only the elements strictly between the two boundaries, plus fIndex when first is
        // set and gIndex when last is set; everything else is hidden. Elements that are already
        // hidden stay hidden, because only visible ones are changed. E.g. fIndex 1, gIndex 3 with
        // both flags false leaves only element 2 visible. The same info is mutated and returned.
        val elements = painterInfo.getAllElements()
        var index = 0
        val eSize = elements.size
        while (index < eSize) {
            val element = elements[index]
            if (!element.isHidden) {
                if (index in fIndex..gIndex) {
                    if (index in fIndex + 1 until gIndex) {
                        element.isHidden = false
                    } else {
                        //第一张为静态图的时候，不隐藏起始元素
                        if (first && fIndex == index) {
                            element.isHidden = false
                        } else {
                            element.isHidden = !(last && gIndex == index)
                        }
                    }
                } else {
                    element.isHidden = true
                }
            }
            index++
        }
        return painterInfo
    }

    /**
     * 导出静态图片轨道
     */
    private suspend fun exportImageTrack(index: Int, track: List<TrackInfo>, savePath: String): ExportResult {
        // Media tracks have no snapshot, so they return an empty success without rendering.
        val info = track[index].info ?: return ExportResult.Success("")
        val bean = PainterInfoExportBean("image", info, null, savePath, false)
        return PainterInfoImageExporter(bean, object : ExportCallback {
            // Spreads snapshot progress over the 0–20 band by track position. E.g. 4 tracks, index
            // 2, progress 50: (250 * 100) / 400 = 62.5, and 62.5 * 0.2 truncates to 12.
            override fun onProgress(progress: Int) {
                // 图片导出的进度
                val realProgress =
                    (((index * 100 + progress) * 100) / (track.size * 100f) * 0.2f).toInt()
                exportListener.onProgress(realProgress)
            }

            override fun onCacheChanged(isHit: Boolean) {
            }

            override fun onCoverConfig(coverConfig: ExportCoverConfig?) {
            }
        }, exportLogBean).doExport()
    }

    /**
     * Handle of the latest remote download, kept so the finally block in internalExport can reach
     * it.
     */
    private var damFile: DAMFile? = null

    /**
     * 下载gif文件
     */
    private suspend fun downloadFile(
        url: String
    ): String? {
        // Requests one url and resumes with the first item's local path, or with null on error or
        // an empty result.
        return suspendCancellableCoroutine { cont ->
            val urls = listOf(url)
            damFile = DAMFile.download(
                urls,
                false,
                object : DAMFileDownloadListener {
                    override fun onError(errorMessage: String?) {
                        cont.safeResume(null)
                        PainterEditorWindLogUtils.gifExportDownloadFilesFail(
                            errorMessage, url
                        )
                    }

                    override fun onSuccess(items: List<DAMFileItemModel>) {
                        if (items.isEmpty()) {
                            cont.safeResume(null)
                        } else {
                            cont.safeResume(items[0].localUrl)
                        }
                    }

                    override fun onProgress(value: Float) {
                    }
                }
            )
        }
    }

    private fun releaseDamFile() {
        damFile?.start()
    }

    /**
     * 导出视频文件
     */
    private suspend fun exportVideo(painterInfo: PainterInfo, track: List<TrackInfo>): ExportResult {
        // realExportVideo runs in a GlobalScope job on ExportTypeChecker.dispatcher; cancelling
        // the waiting caller cancels that job.
        return suspendCancellableCoroutine { cont ->
            val job = GlobalScope.launch(ExportTypeChecker.dispatcher) {
                cont.safeResume(realExportVideo(painterInfo, track))
            }
            cont.invokeOnCancellation {
                job.cancel()
            }
        }
    }

    /**
     * 查找动图或视频元素
     */
    private suspend fun findGifOrVideoElements(allElements: MutableList<BaseElement>): ArrayList<MediaCandidate> {
        // Collects image boxes with a non-empty url that hold an animated image or a video, along
        // with their element index. Remote animated images are swapped for a cached local copy, or
        // downloaded if none exists. A failed download drops that element but still counts as
        // media.
        val mediaElementList = ArrayList<MediaCandidate>()
        var isMedia = false
        for (index in 0 until allElements.size) {
            if (allElements[index] is ImageBoxElementModel) {
                val model = allElements[index] as ImageBoxElementModel
                var url = model.url
                if (TextUtils.isEmpty(url)) {
                    continue
                }
                if (model.isAnimatedImageResource) {
                    // 如果是网络，先下载，再导出
                    if (url != null && !UrlUtils.isLocal(url)) {
                        val cacheFile = FileCacheUtil.getCacheFile(url)
                        url = if (!cacheFile.exists()) {
                            downloadFile(url)
                        } else {
                            cacheFile.path
                        }
                    }
                    isMedia = true
                    url?.let {
                        mediaElementList.add(MediaCandidate(index, it, model))
                    }
                } else if (model.isVideoResourceType) {
                    mediaElementList.add(MediaCandidate(index, url, model))
                    isMedia = true
                }
            }
        }
        // With no media at all, an empty-url placeholder is appended to the element list so
        // splitTracks still produces a snapshot track. The returned list is therefore empty only
        // when every animated download failed.
        if (!isMedia) {
            val model = ImageBoxElementModel()
            model.url = ""
            allElements.add(model)
            mediaElementList.add(MediaCandidate(allElements.size - 1, model.url, model))
        }
        return mediaElementList
    }

    /**
     * 导出流程：先导出静态图片轨道，再合成视频或gif
     */
    private suspend fun internalExport(): ExportResult {
        try {
            // 查询缓存
            val cachedFilePath = getCachedFilePath()
            // A cached result is saved to the album and returned without rendering anything; the
            // finally block still runs.
            if (cachedFilePath != null) {
                saveToAlbum(cachedFilePath)
                exportListener.onCacheChanged(true)
                return ExportResult.Success(cachedFilePath)
            }
            val copy = exportBean.painterInfo
            exportListener.onCacheChanged(false)
            val allElements = copy.getAllElements(false)
            for (element in allElements) {
                // Groups are split before the element list used for tracks is read.
                if (element is BaseGroupElement) {
                    element.split(true)
                }
            }
            val modelList = copy.getAllElements()
            val mediaElementList = findGifOrVideoElements(modelList)
            if (mediaElementList.isEmpty()) {
                return ExportResult.Failure("video or gif elements is empty! error!")
            }
            var tracks = splitTracks(copy, modelList, mediaElementList)
            if (tracks.isEmpty()) {
                return ExportResult.Failure("trackInfoList is empty! error!")
            }
            // Snapshot paths start from the timestamp plus "_0", and the track index is appended
            // after each track, so every track gets a distinct name: ts_0, ts_00, ts_001 and so
            // on.
            var savePath = if (isVideoExport)
                PainterPaths.VIDEO_DIR else PainterPaths.GIF_DIR
            savePath += (System.currentTimeMillis()).toString() + "_0"
            // 循环导出所有静态图
            for (index in tracks.indices) {
                val track = tracks[index]
                val result = exportImageTrack(index, tracks, savePath)
                when (result) {
                    is ExportResult.Success -> {
                        // Only snapshot tracks take the rendered path as their url; media tracks
                        // keep their own.
                        if (track.info != null) {
                            track.setUrl(result.path)
                        }
                    }
                    is ExportResult.Failure -> {
                        return ExportResult.Failure(result.message)
                    }
                }
                savePath += index
                /***上报导出过程中的最慢一个元素*************/
                bindBottleneck(result.slowest)
            }
            /***导出视频*/
            val exportVideo = exportVideo(copy, tracks)
            // Only a successful video is cached. The slowest snapshot element is attached to the
            // result in both cases.
            if (exportVideo is ExportResult.Success) {
                // 缓存
                cacheExportPath(exportVideo.path)
            }
            exportVideo.attach(slowestElement)
            return exportVideo
        } catch (e: Throwable) {
            // Coroutine cancellation becomes a failure result here instead of being rethrown.
            val failure = if (e is CancellationException) {
                ExportResult.Failure("video export is canceled")
            } else {
                ExportResult.Failure(e.message)
            }
            failure.attach(slowestElement)
            return failure
        } finally {
            // Runs on every return path, including a cache hit.
            releasePlayer()
            releaseDamFile()
        }
    }

    /**
     * 上报导出过程中的最慢一个元素
     */
    private var slowestElement: SlowestElementRecord? = null

    /**
     * Keeps the record with the highest cost. A null record is ignored, and a tie keeps the
     * earlier record.
     */
    private fun bindBottleneck(element: SlowestElementRecord?) {
        if (element == null) {
            return
        }
        val old = slowestElement
        if (old == null) {
            slowestElement = element
        } else {
            if (element.cost > old.cost) {
                // 如果更慢，使用更慢的
                slowestElement = element
            }
        }

    }

    /**
     * If the SDK fails to load, a cache miss is still reported to the listener before failing.
     * Otherwise disk space is checked first, and then the export runs.
     */
    public override suspend fun doExport(): ExportResult = safeCoroutineScope {
        // 初始化mp4 sdk
        if (!VideoManager.loadSdk()) {
            exportListener.onCacheChanged(false)
            return@safeCoroutineScope ExportResult.Failure("load video sdk fail")
        }

        checkDiskSpace()
        internalExport()
    }

    public override val requiredSpace: Int
        get() = 50
}
