package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import java.io.File

/**
 * Joins downloaded segments per track and remuxes the tracks into one MP4 artifact through
 * [remuxer]. Work files live under the task's "remux-work" folder.
 */
class MediaRemuxer2(
    private val fileStore: CaptureArtifactStore,
    private val remuxer: MediaRemuxer,
) {
    /**
     * Each inner list is one track (init segment first); the result is the committed MP4.
     */
    fun remux(taskId: String, tracks: List<List<File>>, outputRelativePath: String): File {
        require(tracks.isNotEmpty() && tracks.all { it.isNotEmpty() }) { "Nothing to remux" }
        val workDir = File(fileStore.ensureTaskDir(taskId), WORK_DIR).apply { mkdirs() }
        val joined = tracks.mapIndexed { index, segments ->
            File(workDir, "track$index.bin").also { target ->
                target.outputStream().use { output ->
                    segments.forEach { segment -> segment.inputStream().use { it.copyTo(output) } }
                }
            }
        }
        val partial = fileStore.partialArtifactFile(taskId, outputRelativePath)
        if (partial.exists()) check(partial.delete()) { "Unable to clear stale remux output" }
        val arguments = buildList {
            add("-y")
            joined.forEach { add("-i"); add(it.absolutePath) }
            addAll(listOf("-c", "copy", "-movflags", "+faststart", "-f", "mp4", partial.absolutePath))
        }
        when (remuxer.remux(taskId, arguments)) {
            WebMediaCaptureRemuxResult.SUCCESS -> Unit
            WebMediaCaptureRemuxResult.CANCELLED -> throw WebMediaCaptureRemuxCancelledException()
            WebMediaCaptureRemuxResult.TIMED_OUT -> throw IllegalStateException("Remux timed out")
            WebMediaCaptureRemuxResult.FAILED -> throw IllegalStateException("Remux failed")
        }
        check(partial.isFile && partial.length() > 0L) { "Remux produced no output" }
        return fileStore.commitArtifact(taskId, outputRelativePath)
    }

    fun taskDir(taskId: String): File = fileStore.taskDirFor(taskId)

    fun cancel(taskId: String): Boolean = remuxer.cancel(taskId)

    fun abort(taskId: String) {
        remuxer.release(taskId)
    }

    fun clearWorkFiles(taskId: String) {
        File(fileStore.taskDirFor(taskId), WORK_DIR).deleteRecursively()
    }

    private companion object {
        const val WORK_DIR = "remux-work"
    }
}
