/*
 * Implements the media-service observer by passing the fetch, file-info and choose calls unchanged
 * to a delegate implementation, and wrapping the save-to-album call with event tracking and
 * MIME-type resolution. A save first reports a start event, then resolveMediaType picks the type
 * to pass on. If no usable type results, the callback gets an error and the delegate is never
 * called. Otherwise the delegate saves, and reportSaveResult measures elapsed time from the shared
 * start timestamp, reports success or failure, and then invokes the caller's callback.
 */
package com.huaban.android.gnb

import com.ixsatix.foundations.sdk.core.MimeTypeUtils
import com.ixsatix.gnb.error.GNBError
import com.ixsatix.gnb.models.GNBAlbumStyleParamsModel
import com.ixsatix.gnb.models.GNBChooseMediaParamsModel
import com.ixsatix.gnb.models.GNBMediaAssetModel
import com.ixsatix.gnb.models.GNBMediaFileInfoModel
import com.ixsatix.gnb.services.GNBMediaServiceObserver
import java.io.File

class GNBMediaServiceObserverImpl : GNBMediaServiceObserver {

    /**
     * Every override except the save path forwards straight to this instance, which is created
     * with the observer and kept for its lifetime.
     */
    private val delegate = com.ixsatix.webeditor.gnb.services.GNBMediaServiceObserverImpl()

    override fun mediaProviderFetchMediaAssets(
            offset: Number?,
            mediaType: String?,
            ascending: Boolean?,
            limit: Number?,
            size: Number?,
            callback: (List<GNBMediaAssetModel>?, GNBError?) -> Unit
    ) {
        delegate.mediaProviderFetchMediaAssets(offset, mediaType, ascending, limit, size, callback)
    }

    override fun mediaProviderGetMediaFileInfo(filePath: String, callback: (GNBMediaFileInfoModel?, GNBError?) -> Unit) {
        delegate.mediaProviderGetMediaFileInfo(filePath, callback)
    }

    override fun mediaProviderChooseMediaWithStyle(
            chooseParams: GNBChooseMediaParamsModel?,
            albumStyleParams: GNBAlbumStyleParamsModel?,
            callback: (List<GNBMediaAssetModel>?, GNBError?) -> Unit
    ) {
        delegate.mediaProviderChooseMediaWithStyle(chooseParams, albumStyleParams, callback)
    }

    override fun mediaProviderDidSaveMediaToAlbum(mediaPath: String, mediaType: String, callback: (Boolean?, GNBError?) -> Unit) {
        // Captured before any other work so that the reported duration covers both type resolution
        // and the delegate's save.
        val startAt = System.currentTimeMillis()
        SaveEventReporter.track(
            "native_save_start",
            params = SaveEventReporter.buildParams(
                "start",
                0,
                "raw_media_type" to mediaType
            )
        )
        val effectiveType = resolveMediaType(mediaPath, mediaType)
        // Null means the file exists but neither the given nor the detected MIME type is
        // supported. The failure is still reported with its duration.
        if (effectiveType == null) {
            reportSaveResult(
                startAt = startAt,
                callback = callback,
                success = null,
                error = GNBError("mediaType类型不支持")
            )
            return
        }
        // The delegate's result goes through reportSaveResult, so the result event is tracked
        // before the caller is notified.
        delegate.mediaProviderDidSaveMediaToAlbum(mediaPath, effectiveType) { success, error ->
            reportSaveResult(
                startAt = startAt,
                callback = callback,
                success = success,
                error = error
            )
        }
    }

    override fun mediaProviderChooseMedia(
            chooseParams: GNBChooseMediaParamsModel?,
            callback: (List<GNBMediaAssetModel>?, GNBError?) -> Unit
    ) {
        delegate.mediaProviderChooseMedia(chooseParams, callback)
    }

    /**
     * Only the listed image types match, plus any type starting with video/. Matching is exact and
     * case-sensitive, so image/PNG is rejected.
     */
    private fun isSupportedMediaType(mediaType: String?): Boolean {
        if (mediaType.isNullOrEmpty()) {
            return false
        }
        return mediaType == "image/png" ||
            mediaType == "image/jpeg" ||
            mediaType == "image/jpg" ||
            mediaType == "image/gif" ||
            mediaType == "image/webp" ||
            mediaType.startsWith("video/")
    }

    // 传入类型不受支持时，按文件内容识别 MIME 类型；识别结果仍不受支持则返回 null
    private fun resolveMediaType(mediaPath: String, rawMediaType: String): String? {
        // Checks and detection apply only to an existing file. For an empty or missing path, the
        // raw type is returned unchanged, even when unsupported.
        if (mediaPath.isNotEmpty() && File(mediaPath).exists()) {
            if (isSupportedMediaType(rawMediaType)) {
                return rawMediaType
            }
            // This fallback is the only path that sends the media-type event, with an empty string
            // when nothing was detected.
            val detectedType = MimeTypeUtils.getMimeType(File(mediaPath))
            SaveEventReporter.track(
                "native_save_media_type",
                params = SaveEventReporter.buildParams(
                    if (isSupportedMediaType(detectedType)) "success" else "fail",
                    0,
                    "raw_media_type" to rawMediaType,
                    "normalized_media_type" to detectedType.orEmpty(),
                    "mime_source" to "file"
                )
            )
            // For example, a raw type of application/octet-stream with a detected type of
            // image/png returns image/png, while a detected text/plain returns null.
            if (detectedType != null && isSupportedMediaType(detectedType)) {
                return detectedType
            }
            return null
        }
        return rawMediaType
    }

    companion object {
        // 上报保存结果后回调调用方
        private fun reportSaveResult(
            startAt: Long,
            callback: (Boolean?, GNBError?) -> Unit,
            success: Boolean?,
            error: GNBError?
        ) {
            // Success requires both a null error and an explicit true; a null or false success
            // without an error counts as a failure.
            val duration = System.currentTimeMillis() - startAt
            if (error == null && success == true) {
                SaveEventReporter.track(
                    "native_save_result",
                    params = SaveEventReporter.buildParams("success", duration)
                )
                callback.invoke(success, null)
                return
            }
            // When the delegate gave no error, a generic save-failed error is built so the failure
            // event still carries one.
            val finalError = error ?: GNBError("保存相册失败")
            SaveEventReporter.trackFailure(
                eventName = "native_save_result",
                duration = duration,
                error = finalError,
                reason = "save_result_false"
            )
            callback.invoke(success, error)
        }
    }
}
