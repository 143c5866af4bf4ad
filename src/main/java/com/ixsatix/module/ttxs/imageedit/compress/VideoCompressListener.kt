/*
 * Connects one video compression job's callbacks to a suspended coroutine and to the batch's
 * per-item listener. Start and progress events go to itemListener under this item's index. On
 * success the temp output is renamed to the target, the source metadata is copied over, and the
 * coroutine gets Success. On cancel, error or a failed rename, the target is deleted and the
 * coroutine gets Failure.
 */
package com.ixsatix.module.ttxs.imageedit.compress

import com.ixsatix.foundations.sdk.core.FileUtils
import com.valdelix.util.GDMediaProcessListener
import coroutine.ContinuationResumer
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import aigc.metadata.MetadataRouter

class VideoCompressListener(
    private val itemListener: BaseCompressTask.ItemListener, private val index: Int,
    private val tempFile: File, private val targetFile: File, private val inputPath: String,
    private val continuation: CancellableContinuation<ItemResult>
) : GDMediaProcessListener {

    /**
     * isCancelled separates user cancellation from a real error in the Failure result.
     */
    private fun fail(msg: String, isCancelled: Boolean) {
        targetFile.delete()
        ContinuationResumer.resumeSafely(
            continuation,
            ItemResult.Failure(msg, isCancelled)
        )
    }

    override fun onCanceled() {
        fail("canceled", isCancelled = true)
    }

    override fun onError(errorCode: Int) {
        fail("error", isCancelled = false)
    }

    override fun onProgress(progress: Int) {
        // Values above 100 are dropped, so a reported 101 never reaches the item listener.
        if (progress <= 100) {
            itemListener.onProgress(index, progress)
        }
    }

    override fun onStart() {
        itemListener.onItemStart(index)
    }

    override fun onSuccess() {
        // The target only exists after this rename succeeds. compressItem treats an existing
        // target as a finished result.
        if (tempFile.renameTo(targetFile)) {
            // Carry the source video's info over to the compressed file
            val videoInfo = MetadataRouter.videoHandler.read(inputPath, null)
            // Metadata is written only when the read returned something non-empty.
            if (videoInfo != null && !videoInfo.isEmpty()) {
                MetadataRouter.videoHandler.write(targetFile.path, videoInfo, null)
            }
            ContinuationResumer.resumeSafely(
                continuation,
                ItemResult.Success(targetFile.path)
            )
        } else {
            fail("rename file error", isCancelled = false)
        }
    }
}
