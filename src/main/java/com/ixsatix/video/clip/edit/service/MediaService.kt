/*
 * Wraps the callback-based GDMediaUtil video jobs as cancellable suspend functions, and adds a
 * single-frame grab and a Flow of reverse progress. Each job writes to a "temp_" sibling of the
 * destination and moves it onto dstPath only in onSuccess, so the destination is written only
 * after a finished job. Listener callbacks check cont.isActive before resuming, so a late or
 * repeated terminal callback cannot resume the continuation twice. Coroutine cancellation cancels
 * the library task and deletes the temp file.
 */
package com.ixsatix.video.clip.edit.service

import android.graphics.Bitmap
import com.ixsatix.video.clip.edit.baseName
import com.valdelix.util.GDMediaProcessListener
import com.valdelix.util.GDMediaUtil
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger

object MediaService {

    /**
     * renameTo reports failure by returning false rather than throwing. The fallback copies with
     * overwrite on and then deletes the source, so dstPath holds the result on either path.
     */
    private fun moveFileOrCopy(srcPath: String, dstPath: String) {
        val result: Boolean = File(srcPath).renameTo(File(dstPath))
        if (!result) {
            File(srcPath).copyTo(File(dstPath), true)
            File(srcPath).delete()
        }
    }

    private fun makeTempPath(path: String): String {
        // String.replace swaps every occurrence of baseName() in the whole path, so a directory
        // containing the same text is renamed too, not just the last component.
        return path.replace(path.baseName(), "temp_" + path.baseName())
    }

    /**
     * Missing files are a no-op, and the result of delete is ignored.
     */
    private fun deleteFileIfExists(path: String) {
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
    }

    suspend fun compressVideo(
        srcPath: String, dstPath: String,
        width: Int, height: Int,
        frameRate: Int, bitRate: Int,
        progress: ((Float) -> Unit)?
    ): Boolean = suspendCancellableCoroutine { cont ->

        // compress to temp file first
        val tempPath = makeTempPath(dstPath)
        // The returned task handle is kept only so the cancellation handler below can stop the
        // job.
        val task = GDMediaUtil.compressVideo(srcPath, tempPath, width, height, frameRate, bitRate,
            object : GDMediaProcessListener {
                override fun onStart() {
                }

                override fun onProgress(p: Int) {
                    if(cont.isActive) {
                        // The library reports whole percents, so p=50 becomes 0.5f.
                        progress?.invoke(p / 100.0f)
                        Logger.debug("compressVideo", "onProgress progress=$p")
                    }
                }

                override fun onSuccess() {
                    if(cont.isActive) {
                        // move file or copy to dstPath
                        moveFileOrCopy(tempPath, dstPath)
                        progress?.invoke(1.0f)
                        cont.resume(true)
                    }
                }

                override fun onError(n: Int) {
                    Logger.debug("compressVideo", "onError code=$n")
                    if(cont.isActive) {
                        // The numeric code only reaches the log. The caller sees a generic
                        // exception.
                        cont.resumeWithException(Exception("error"))
                    }
                }

                override fun onCanceled() {
                    if(cont.isActive) {
                        // Here a library-side cancel surfaces as an exception, while removeVideo
                        // and reverseVideo resume with false.
                        cont.resumeWithException(Exception("canceled"))
                    }
                }

            })

        // Registered after the task has started. It runs only when the coroutine itself is
        // cancelled, not on the listener's onCanceled.
        cont.invokeOnCancellation {
            // cancel task
            task.cancel()
            // delete possible file
            deleteFileIfExists(tempPath)
        }
    }

    suspend fun removeVideo(
        videoPath: String, dstPath: String,
        progress: ((Int) -> Unit)?
    ): Boolean = suspendCancellableCoroutine { cont ->
        // write to temp file first
        val tempPath = makeTempPath(dstPath)
        // Unlike the other jobs, progress is passed to the caller as the raw Int from the library,
        // not as a fraction.
        val task = GDMediaUtil.removeVideo(videoPath, tempPath,
            object : GDMediaProcessListener {
                override fun onStart() {
                    if(cont.isActive) {
                        progress?.invoke(0)
                    }
                }

                override fun onProgress(p: Int) {
                    if(cont.isActive) {
                        progress?.invoke(p)
                    }
                }

                override fun onSuccess() {
                    if(cont.isActive) {
                        // move file or copy to dstPath
                        moveFileOrCopy(tempPath, dstPath)
                        progress?.invoke(1)
                        cont.resume(true)
                    }
                }

                // The temp file is deleted even when the continuation is no longer active, since
                // the cancellation handler may not cover this path.
                override fun onError(n: Int) {
                    if(cont.isActive) {
                        cont.resumeWithException(Exception("remove video exception, code = $n"))
                    }
                    // delete possible file
                    deleteFileIfExists(tempPath)
                }

                // A library-side cancel completes the call normally with false, so callers must
                // check the Boolean.
                override fun onCanceled() {
                    if(cont.isActive) {
                        cont.resume(false)
                    }
                    // delete possible file
                    deleteFileIfExists(tempPath)
                }
            })
        cont.invokeOnCancellation {
            // cancel task
            task.cancel()
            // delete possible file
            deleteFileIfExists(tempPath)
        }
    }

    suspend fun getFrameAtTime(videoPath: String, time: Long, ratio: Int): Bitmap? {
        // Only one timestamp is requested. If the library returns null, the function returns null,
        // and first() throws on an empty array.
        val bitmaps = GDMediaUtil.retrieveFramesAtTimesByRatio(videoPath, longArrayOf(time), ratio)
        return bitmaps?.first()
    }

    suspend fun reverseVideo(
        videoPath: String, dstPath: String,
        progress: ((Float) -> Unit)?
    ): Boolean = suspendCancellableCoroutine { cont ->
        // write to temp file first
        val tempPath = makeTempPath(dstPath)

        // delete possible file
        File(tempPath).delete()

        val task = GDMediaUtil.reverseVideo(videoPath, tempPath,
            object : GDMediaProcessListener {
                override fun onStart() {
                    Logger.info("reverseVideo", "GDMediaUtil start")
                    if (cont.isActive) {
                        progress?.invoke(0.0f)
                    }
                }

                override fun onProgress(p: Int) {
                    if (cont.isActive) {
                        // p=25 becomes 0.25f, matching the 0..1 scale of the onStart and onSuccess
                        // reports.
                        progress?.invoke(p * 0.01f)
                    }
                }

                override fun onSuccess() {
                    Logger.info("reverseVideo", "GDMediaUtil success")
                    if (cont.isActive) {
                        // move file or copy to dstPath
                        moveFileOrCopy(tempPath, dstPath)
                        progress?.invoke(1.0f)
                        cont.resume(true)
                    }
                }

                override fun onError(n: Int) {
                    if (cont.isActive) {
                        cont.resumeWithException(Exception("reverse video exception, code = $n"))
                    }
                    // delete possible file
                    deleteFileIfExists(tempPath)
                }

                override fun onCanceled() {
                    Logger.info("reverseVideo", "GDMediaUtil canceled")
                    if (cont.isActive) {
                        cont.resume(false)
                    }
                    // delete possible file
                    deleteFileIfExists(tempPath)
                }
            })
        cont.invokeOnCancellation {
            Logger.info("reverseVideo", "suspendCancellableCoroutine canceled")
            // cancel task
            task.cancel()
            // delete possible file
            deleteFileIfExists(tempPath)
        }
    }

    @ExperimentalCoroutinesApi
    suspend fun reverseVideoFlow(localVideoPath: String, dstPath: String): Flow<Float> {
        // channelFlow runs reverseVideo inside the producer, and the flow completes when
        // reverseVideo returns. trySend is used because the callback is not suspending, so a value
        // is dropped rather than awaited if the channel cannot take it.
        val reverseFlow = channelFlow<Float> {
            reverseVideo(localVideoPath, dstPath) {
                // The reverse job and its callbacks run on Dispatchers.IO because of flowOn. The
                // collector keeps its own context.
                trySend(it)
            }
        }.flowOn(Dispatchers.IO)
        // the caught flow is not returned
        reverseFlow.catch {
            Logger.info("reverseVideo", "Flow Canceled")
            it.printStackTrace()
        }
        // The returned flow is cold, so nothing runs until it is collected. Exceptions from
        // reverseVideo reach the collector unchanged.
        return reverseFlow
    }
}
