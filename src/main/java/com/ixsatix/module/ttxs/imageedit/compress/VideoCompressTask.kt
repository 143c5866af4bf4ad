/*
 * Compresses the video at one index of a batch. It first picks an output .mp4 in the video cache.
 * It reuses that file if it already exists, and only copies the video when needCompress says no
 * compression is needed. Otherwise GDMediaUtil writes into a temp file while the coroutine stays
 * suspended until VideoCompressListener resumes it. Any exception becomes a Failure, flagged as
 * cancelled for CancellationException.
 */
package com.ixsatix.module.ttxs.imageedit.compress

import com.ixsatix.foundations.sdk.core.BitmapWriter
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.module.common.configs.AppConfig
import com.valdelix.util.GDMediaUtil
import coroutine.ContinuationResumer
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

class VideoCompressTask(compressBean: CompressBean.Video?, callback: CompressCallback?) :
    BaseCompressTask<CompressBean.Video>(compressBean, callback) {

    companion object {
        /**
         * Read once, when the companion object is first used.
         */
        val videoCachePath: String = AppConfig.getInstance().PATH_VIDEO_CACHE
    }

    override suspend fun compressItem(
        bean: CompressBean.Video,
        index: Int,
        listener: ItemListener
    ): ItemResult {
        try {
            // An out-of-range index gives a Failure instead of throwing.
            val inputPath = bean.videoPaths.getOrNull(index)
                ?: return ItemResult.Failure("compressSingle error: index < 0 || index >= videoPaths.size")

            val fileName = FileUtils.getFileName(inputPath)
            val targetFile = CompressFileResolver.resolveOutputFile(
                inputPath,
                ".mp4",
                videoCachePath,
                fileName
            ) ?: return ItemResult.Failure("error: file is null")

            // Output from an earlier run is returned without compressing again.
            if (targetFile.exists()) {
                return ItemResult.Success(targetFile.path)
            }
            if (!FileUtils2.needCompress(
                    inputPath,
                    1280,
                    2499000
                )
            ) {
                // A FileImageResult yields the copied path. Any other copy result still counts as
                // Success but points at the original input.
                return when (val originResult = BitmapWriter.copyFile(inputPath, targetFile.path)) {
                    is BitmapWriter.ImageDecodeResult.FileImageResult -> ItemResult.Success(
                        originResult.path
                    )
                    else -> ItemResult.Success(inputPath)
                }
            }

            // For example, target clip.mp4 gives temp file tempclip.mp4 in the same cache
            // directory.
            val tempFile = File(videoCachePath, "temp${targetFile.name}")
            val wantedSize = FileUtils2.getScaledVideoSize(inputPath, 1280)
            // Clears a leftover temp file so the encoder starts from an empty output.
            FileUtils.deleteFile(tempFile)

            // If getScaledVideoSize returns null, the !! throws and the catch below turns it into
            // a Failure.
            return doCompressVideo(
                index,
                inputPath,
                tempFile,
                targetFile,
                wantedSize!!,
                bean.frameRate,
                bean.bitRate,
                listener
            )

        } catch (e: Exception) {
            return (ItemResult.Failure("error: ${e.message}", e is CancellationException))
        }
    }

    private suspend fun doCompressVideo(
        index: Int,
        inputPath: String,
        tempFile: File,
        targetFile: File,
        wantedSize: IntArray,
        frameRate: Int,
        bitRate: Int,
        listener: ItemListener
    ): ItemResult {
        // The continuation goes to VideoCompressListener, whose callbacks decide the returned
        // ItemResult.
        return suspendCancellableCoroutine {
            val task = GDMediaUtil.compressVideo(
                inputPath,
                tempFile.path,
                wantedSize[0],
                wantedSize[1],
                frameRate,
                bitRate,
                VideoCompressListener(
                    listener, index, tempFile, targetFile,
                    inputPath, it
                )
            )
            // Cancelling the coroutine also cancels the running compression task.
            it.invokeOnCancellation {
                ContinuationResumer.launch { task.cancel() }
            }
        }
    }

}
