package app.bridge

import app.reply.BridgeReply
import app.bridge3.AlbumBridge
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.foundations.sdk.core.MediaDurationUtils
import com.ixsatix.foundations.sdk.core.MediaGallery
import com.ixsatix.foundations.sdk.core.MimeTypeUtils
import com.ixsatix.gnb.models.GNBAlbumStyleParamsModel
import com.ixsatix.gnb.models.GNBChooseMediaParamsModel
import com.ixsatix.gnb.models.GNBMediaAssetModel
import com.ixsatix.gnb.models.GNBMediaFileInfoModel
import com.github.penfeizhou.animation.apng.decode.APNGUtils
import com.huaban.android.manager.MediaPickerConfig
import com.valdelix.util.GDMediaUtil
import kotlin.jvm.internal.Ref
import java.io.File
import java.util.Locale

/**
 * GNB 媒体服务实现
 *
 * 相册选择和保存服务的实现
 */
class MediaServiceImpl : AlbumBridge {

    /**
     * 打开相册选择媒体
     */
    override fun pickMedia(
        count: Number?,
        mediaType: String?,
        multiSelect: Boolean?,
        extra1: Number?,
        extra2: Number?,
        callback: (List<GNBMediaAssetModel>?, BridgeReply?) -> Unit,
    ) {
        // A null count means 1. A fractional Number is truncated, so 2.7 becomes 2.
        val maxCount = count?.toInt() ?: 1
        val type = mediaType ?: "image"
        launchPicker(
            maxCount = maxCount,
            mediaType = type,
            showCamera = multiSelect ?: true,
            callback = callback,
        )
    }

    /**
     * 读取媒体文件信息
     */
    override fun previewMedia(
        filePath: String,
        callback: (GNBMediaFileInfoModel?, BridgeReply?) -> Unit,
    ) {
        // An empty or missing path reports an error with a null model. Nothing is measured.
        if (filePath.isEmpty() || !FileUtils.exists(filePath)) {
            callback.invoke(null, BridgeReply("参数错误"))
            return
        }
        // Index 0 is width and index 1 is height. This throws if the size tool returns null.
        val size = readMediaSize(filePath)
        // A path with no extension gives an empty type, not null.
        val type = FileUtils.getExtension(filePath) ?: ""
        // Falls back to guessing from the extension. An unknown extension yields "".
        val mimeType = MimeTypeUtils.getMimeTypeFromPath(filePath)
            ?: guessMimeType(filePath)
        val duration = getMediaDurationSeconds(filePath)
        // Size in bytes, read after the existence check above.
        val size1 = File(filePath).length()
        callback.invoke(
            GNBMediaFileInfoModel(
                fileType = type,
                mimeType = mimeType,
                width = size[0],
                height = size[1],
                duration = duration,
                fileSize = size1,
            ),
            null,
        )
    }

    /**
     * 选择媒体
     */
    override fun chooseMedia(
        model: GNBChooseMediaParamsModel?,
        callback: (List<GNBMediaAssetModel>?, BridgeReply?) -> Unit,
    ) {
        chooseMediaWithStyle(model, null, callback)
    }

    /**
     * 选择媒体（带样式）
     */
    override fun chooseMediaWithStyle(
        model: GNBChooseMediaParamsModel?,
        style: GNBAlbumStyleParamsModel?,
        callback: (List<GNBMediaAssetModel>?, BridgeReply?) -> Unit,
    ) {
        // Same defaults as pickMedia: count 1, type "image", camera shown.
        val maxCount = model?.count?.toInt() ?: 1
        val type = model?.mediaType ?: "image"
        launchPicker(
            maxCount = maxCount,
            mediaType = type,
            showCamera = model?.showCamera ?: true,
            callback = callback,
        )
    }

    /**
     * 调用 MediaPickerConfig 执行选择
     */
    private fun launchPicker(
        maxCount: Int,
        mediaType: String,
        showCamera: Boolean,
        callback: (List<GNBMediaAssetModel>?, BridgeReply?) -> Unit,
    ) {
        // 标记是否已经回调过，防止重复调用
        val hasCallback = Ref.BooleanRef()

        MediaPickerConfig.resetCallback()
        MediaPickerConfig.startPicker(
            multiSelect = false,
            selected = { paths ->
                if (!hasCallback.element) {
                    // The flag is set before any work, so only the first of onResult or onCancel
                    // reaches the caller and any later signal is dropped.
                    hasCallback.element = true
                    val models = buildAssetModels(paths.filterIsInstance<String>())
                    callback.invoke(models, null)
                }
            },
            cancel = {
                if (!hasCallback.element) {
                    hasCallback.element = true
                    // On cancel the caller gets a null list with code -1001.
                    callback.invoke(null, BridgeReply("用户取消选择", -1001))
                }
            },
            column = maxCount,
            mediaType = mediaType,
            show_camera = showCamera,
        )
    }

    /**
     * 构建媒体资源模型列表
     */
    private fun buildAssetModels(paths: List<String>): List<GNBMediaAssetModel> {
        // An empty path list gives an empty list, not null.
        return paths.map { path ->
            val size = readMediaSize(path)
            val duration = getMediaDurationSeconds(path)
            GNBMediaAssetModel(
                path = path,
                type = if (ImageUtils2.isApng(path) && duration > 50L) {
                    "image/apng"
                } else {
                    MimeTypeUtils.getMimeTypeFromPath(path) ?: ""
                },
                width = size[0],
                height = size[1],
                duration = duration,
            )
        }
    }

    /**
     * 根据文件扩展名或 APNG 判断推测 MIME 类型
     */
    private fun guessMimeType(path: String): String {
        // Locale.ROOT keeps lowercasing independent of the device locale, so "JPG" always matches.
        // Note that "jpeg" maps to "image/jpg".
        return when (FileUtils.getExtension(path)?.lowercase(Locale.ROOT)) {
            "jpg", "jpeg" -> "image/jpg"
            "png" -> if (ImageUtils2.isApng(path)) "image/apng" else "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "mp4" -> "video/mp4"
            else -> ""
        }
    }

    /**
     * 获取媒体时长（音频、视频或 APNG）
     */
    private fun getMediaDurationSeconds(path: String): Long {
        // Checks run in order and the first match wins: audio, then video, then APNG. Any other
        // file has duration 0.
        return when {
            ImageUtils2.isAudio(path) -> MediaDurationUtils.getDuration(path).toLong()
            // Integer division truncates, so 12500 becomes 12.
            ImageUtils2.isVideo(path) -> GDMediaUtil.getMediaDuration(path) / 1000
            ImageUtils2.isApng(path) -> APNGUtils.getAPNGDurationMs(path).toLong()
            else -> 0L
        }
    }

    /**
     * 读取媒体尺寸，视频或图片使用不同的工具类
     */
    private fun readMediaSize(path: String): IntArray =
        if (ImageUtils2.isVideo(path)) {
            // The !! turns a null size into an exception instead of a default.
            ImageUtils2.getVideoSize(path)!!
        } else {
            ImageUtils.getImageSize(IxsatixApplication.getContext(), path)!!
        }

    /**
     * 是否为可保存到相册的媒体类型
     */
    private fun isSupportedMediaType(mediaType: String?): Boolean {
        if (mediaType.isNullOrEmpty()) return false
        // Accepts both "image/jpg" and "image/jpeg", and any "video/" subtype. Other image types
        // such as APNG are rejected.
        return mediaType == "image/png" ||
            mediaType == "image/jpeg" ||
            mediaType == "image/jpg" ||
            mediaType == "image/gif" ||
            mediaType == "image/webp" ||
            mediaType.startsWith("video/")
    }

    /**
     * 通过 MediaGallery 将支持的图片/视频写入系统相册
     * 保存失败时返回错误回调
     */
    override fun openAlbum(
        mediaPath: String,
        mediaType: String,
        callback: (Boolean?, BridgeReply?) -> Unit,
    ) {
        // Start time for the duration reported with the save result.
        val startTime = System.currentTimeMillis()
        AnalyticsReporter.trackImageDownload(
            "native_save_start",
            customParams = AnalyticsReporter.buildStatusMap(
                "start",
                0L,
                "raw_media_type" to mediaType,
            ),
        )
        val normalizedMediaType = resolveMediaType(mediaPath, mediaType)
        // An unresolvable type fails before anything is written to the gallery.
        if (normalizedMediaType == null) {
            notifySaveResult(
                startTime = startTime,
                callback = callback,
                success = null,
                error = BridgeReply("mediaType类型不支持"),
            )
            return
        }
        val result = MediaGallery.save(mediaPath)
        if (result is MediaGallery.SaveResult.Success) {
            notifySaveResult(startTime, callback, true, null)
        } else {
            // A non-Success result that is not a Failure still fails, with the default message.
            val failure = result as? MediaGallery.SaveResult.Failure
            val message = failure?.message ?: "保存相册失败"
            notifySaveResult(
                startTime = startTime,
                callback = callback,
                success = null,
                error = BridgeReply(message),
            )
        }
    }

    /**
     * 发送保存结果上报与回调
     * 仅当 error 为空且 success 为 true 时视为成功，其余情况按失败上报
     */
    private fun notifySaveResult(
        startTime: Long,
        callback: (Boolean?, BridgeReply?) -> Unit,
        success: Boolean?,
        error: BridgeReply?,
    ) {
        // Elapsed milliseconds since openAlbum started.
        val duration = System.currentTimeMillis() - startTime
        if (error == null && success == true) {
            AnalyticsReporter.trackImageDownload(
                "native_save_result",
                customParams = AnalyticsReporter.buildStatusMap("success", duration),
            )
        } else {
            // A missing error is replaced by a default reply for analytics only. The callback
            // still gets the original error.
            AnalyticsReporter.trackDownloadFailure(
                stageName = "native_save_result",
                downloadDuration = duration,
                reply = error ?: BridgeReply("保存相册失败"),
                downloadStatus = "save_result_false",
            )
        }
        // The callback runs after analytics. success is true only on a successful save and null
        // otherwise.
        callback.invoke(success, error)
    }


    /**
     * 归一化媒体类型
     * 当 mediaType 不是支持的格式时，尝试通过文件读取 MIME 类型进行修正
     * 若仍然无法识别或非支持格式，返回 null，调用方应直接返回
     */
    private fun resolveMediaType(
        mediaPath: String,
        mediaType: String,
    ): String? {
        // 如果 mediaPath 为空，直接返回传入的 mediaType
        if (mediaPath.isEmpty()) {
            // An empty path skips all checks, so the given type is returned even if unsupported.
            return mediaType
        }
        // 如果文件不存在，直接返回传入的 mediaType
        val file = File(mediaPath)
        if (!file.exists()) {
            // A missing file also returns the given type unchanged. The save step then handles it.
            return mediaType
        }
        // 如果 mediaType 已经支持，直接返回
        if (isSupportedMediaType(mediaType)) {
            return mediaType
        }
        // 检查文件的 MIME 类型
        val fileMimeType = MimeTypeUtils.detectMimeType(file)
        // Tracked only when the given type was unsupported and the file had to be inspected.
        AnalyticsReporter.trackImageDownload(
            "native_save_media_type",
            customParams = AnalyticsReporter.buildStatusMap(
                if (isSupportedMediaType(fileMimeType)) "success" else "fail",
                0L,
                "raw_media_type" to mediaType,
                "normalized_media_type" to (fileMimeType ?: ""),
                "mime_source" to "file",
            )
        )
        // 如果 MIME 类型存在且支持，返回 MIME 类型
        return fileMimeType?.takeIf { isSupportedMediaType(it) }
    }
}
