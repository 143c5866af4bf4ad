package app.bridge

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import app.bridge3.CropBridge
import app.reply.BridgeReply
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.ImageUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2
import com.ixsatix.foundations.sdk.core.MediaDurationUtils
import com.ixsatix.foundations.sdk.core.MimeTypeUtils
import com.ixsatix.gnb.models.GNBHuaBanChooseMediaParamsModel
import com.ixsatix.gnb.models.GNBHuaBanMediaAssetModel
import com.ixsatix.gnb.models.GNBHuaBanMediaChooseResultModel
import com.github.penfeizhou.animation.apng.decode.APNGUtils
import com.huaban.android.manager.MediaPickerConfig
import com.valdelix.util.GDMediaUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Media picker bridge; the result callback is delivered at most once.
 */
class MediaChooser : CropBridge {
    override fun cropImage(
        params: GNBHuaBanChooseMediaParamsModel?,
        callback: (GNBHuaBanMediaChooseResultModel?, BridgeReply?) -> Unit
    ) {
        if (params == null) {
            callback(null, BridgeReply("参数不能为空"))
            return
        }
        // count defaults to 1 when absent.
        val count = params.count?.toInt() ?: 1
        val bizType = params.type.orEmpty()
        // Resets the previous callbacks before starting. The delivered flag lets only the first of
        // onSuccess, onCancel or onWebPinsSuccess reach the callback.
        MediaPickerConfig.resetCallback()
        var delivered = false
        // A missing or empty mediaType means "image".
        val mediaType = params.mediaType.orEmpty().ifEmpty { "image" }
        MediaPickerConfig.startPicker(
            multiSelect = bizType == "pins",
            selected = { files ->
                if (delivered) return@startPicker
                delivered = true
                val result = GNBHuaBanMediaChooseResultModel(
                    list = buildAssets(files.filterIsInstance<String>()),
                    type = "images",
                )
                callback(result, null)
            },
            cancel = {
                if (delivered) return@startPicker
                delivered = true
                callback(null, BridgeReply("用户取消选择", -1001))
            },
            webPins = { webPinsUrl ->
                if (delivered) return@startPicker
                delivered = true
                callback(
                    GNBHuaBanMediaChooseResultModel(
                        list = null,
                        type = "web_pins",
                        url = webPinsUrl,
                    ),
                    null,
                )
            },
            column = count,
            mediaType = mediaType,
        )
    }

    private fun buildAssets(files: List<String>): List<GNBHuaBanMediaAssetModel> {
        return files.map { path ->
            val dimensions = readDimensions(path)
            val duration = readDuration(path)
            val mime = when {
                // An APNG gets "image/apng" only when readDuration returns more than 50; otherwise
                // the MIME type comes from the path.
                ImageUtils2.isApng(path) && duration > 50 -> "image/apng"
                else -> MimeTypeUtils.getMimeTypeFromPath(path).orEmpty()
            }
            val coverPath = if (ImageUtils2.isVideo(path)) extractVideoCover(path) else null
            val isEditedOriginal = if (ImageUtils2.isVideo(path)) checkMetadataFlag(path) else null

            GNBHuaBanMediaAssetModel(
                assetId = path.hashCode().toString(),
                path = path,
                type = mime,
                width = dimensions[0],
                height = dimensions[1],
                duration = duration,
                coverPath = coverPath,
                hasAudio = isEditedOriginal,
            )
        }
    }

    private fun extractVideoCover(path: String): String? {
        return runCatching {
            // This return leaves extractVideoCover with null when no frame is read; any exception
            // also yields null.
            val frame = ImageUtils2.getVideoFrame(path, 0) ?: return null
            val dir = File(IxsatixApplication.getContext().getCacheDir(), "video_covers")
            if (!dir.exists()) dir.mkdirs()
            // The cover is named by the path hash, so picking the same video again overwrites the
            // same file.
            val coverImage = File(dir, "${path.hashCode()}.jpg")
            FileOutputStream(coverImage).use { fos ->
                frame.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            }
            coverImage.absolutePath
        }.getOrNull()
    }

    private fun readDuration(path: String): Long {
        return when {
            ImageUtils2.isAudio(path) -> MediaDurationUtils.getDuration(path).toLong()
            // Integer division: for example, 12345 becomes 12.
            ImageUtils2.isVideo(path) -> GDMediaUtil.getMediaDuration(path) / 1000
            ImageUtils2.isApng(path) -> APNGUtils.getAPNGDurationMs(path).toLong()
            else -> 0
        }
    }

    private fun readDimensions(path: String): IntArray {
        return when {
            // Both size lookups must return non-null; a null throws out of buildAssets.
            ImageUtils2.isVideo(path) -> ImageUtils2.getVideoSize(path)!!
            else -> ImageUtils.getImageSize(IxsatixApplication.getContext(), path)!!
        }
    }

    /**
     * True only when the metadata reports audio as "yes". Any error gives false, and errors from
     * release are ignored. It is called only for videos; other assets get null.
     */
    private fun checkMetadataFlag(path: String): Boolean {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == "yes"
        } catch (e: Throwable) {
            false
        } finally {
            try {
                retriever.release()
            } catch (e: Throwable) {
            }
        }
    }
}
