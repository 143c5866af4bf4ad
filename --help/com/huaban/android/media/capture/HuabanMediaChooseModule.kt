package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.file.LinkOption
import java.nio.file.StandardOpenOption
import java.util.UUID

/**
 * Remuxes downloaded DASH or HLS segments into one MP4 artifact. The budget caps in bytes both the
 * summed segment inputs and the ffmpeg output.
 */
internal class HuabanMediaChooseModule(
    private val fileStore: CaptureArtifactStore,
    private val runner: MediaRemuxer,
    private val budget: Long = 52_000_000L,
) {

    fun remuxDash(
        taskId: String,
        videoInitRelativePath: String?,
        videoSegmentRelativePaths: List<String>,
        audioInitRelativePath: String?,
        audioSegmentRelativePaths: List<String>,
        outputRelativePath: String,
    ): File {
        // Both tracks are required, because ffmpeg maps one video stream from the first input and
        // one audio stream from the second.
        require(videoSegmentRelativePaths.isNotEmpty() && audioSegmentRelativePaths.isNotEmpty()) {
            "DASH remux requires video and audio segments"
        }
        throwIfCancelled(taskId)
        // A random id keeps the work file names of concurrent remuxes within the same task apart.
        val id = UUID.randomUUID().toString()
        val videoPath = "remux-work/$id-dash-video.mp4"
        val audioPath = "remux-work/$id-dash-audio.mp4"
        try {
            writeConcatenated(
                taskId,
                listOfNotNull(videoInitRelativePath) + videoSegmentRelativePaths,
                videoPath,
            )
            writeConcatenated(
                taskId,
                listOfNotNull(audioInitRelativePath) + audioSegmentRelativePaths,
                audioPath,
            )
            return runFfmpegRemux(
                taskId,
                listOf(
                    "-hide_banner", "-nostdin", "-y",
                    "-i", resolveWorkFile(taskId, videoPath).absolutePath,
                    "-i", resolveWorkFile(taskId, audioPath).absolutePath,
                    "-map", "0:v:0", "-map", "1:a:0",
                    "-c", "copy", "-movflags", "+faststart",
                ),
                outputRelativePath,
            )
        } finally {
            // Delete the work inputs on success and on every failure path.
            resolveWorkFile(taskId, videoPath).delete()
            resolveWorkFile(taskId, audioPath).delete()
        }
    }

    fun remuxHls(
        taskId: String,
        container: String,
        initRelativePath: String?,
        segmentRelativePaths: List<String>,
        outputRelativePath: String,
    ): File {
        require(segmentRelativePaths.isNotEmpty()) { "HLS remux requires segments" }
        throwIfCancelled(taskId)
        val id = UUID.randomUUID().toString()
        return when (container) {
            "mpegTs" -> {
                val concat = "remux-work/$id-concat.ffconcat"
                val list = buildString {
                    append("ffconcat version 1.0\n")
                    segmentRelativePaths.forEach { path ->
                        append("file '")
                        // Single quotes close, escape and reopen the quoted path. For example, a
                        // path containing it's is written as 'it'\''s'.
                        append(resolveWorkFile(taskId, path).absolutePath.replace("'", "'\\''"))
                        append("'\n")
                    }
                }
                fileStore.writeArtifact(taskId, concat, list.toByteArray(Charsets.UTF_8))
                // The list is written and committed before ffmpeg reads it.
                fileStore.commitArtifact(taskId, concat)
                try {
                    runFfmpegRemux(
                        taskId,
                        listOf(
                            "-hide_banner", "-nostdin", "-y",
                            "-f", "concat", "-safe", "0",
                            "-i", resolveWorkFile(taskId, concat).absolutePath,
                            "-map", "0:v:0", "-map", "0:a:0?",
                            "-c", "copy", "-bsf:a", "aac_adtstoasc", "-movflags", "+faststart",
                        ),
                        outputRelativePath,
                    )
                } finally {
                    resolveWorkFile(taskId, concat).delete()
                }
            }

            "fragmentedMp4" -> {
                val assembled = "remux-work/$id-hls-assembled.mp4"
                writeConcatenated(
                    taskId,
                    listOfNotNull(initRelativePath) + segmentRelativePaths,
                    assembled,
                )
                try {
                    runFfmpegRemux(
                        taskId,
                        listOf(
                            "-hide_banner", "-nostdin", "-y",
                            "-i", resolveWorkFile(taskId, assembled).absolutePath,
                            "-map", "0:v:0", "-map", "0:a:0?",
                            "-c", "copy", "-movflags", "+faststart",
                        ),
                        outputRelativePath,
                    )
                } finally {
                    resolveWorkFile(taskId, assembled).delete()
                }
            }

            else -> throw IllegalArgumentException("Invalid HLS remux container")
        }
    }

    fun cancel(taskId: String): Boolean = runner.cancel(taskId)

    fun clearWorkFiles(taskId: String) {
        // This removes the whole work directory, plus the final output and its partial file.
        resolveWorkFile(taskId, "remux-work").deleteRecursively()
        fileStore.taskArtifactFile(taskId, "final/remuxed.mp4.partial").delete()
        fileStore.taskArtifactFile(taskId, "final/remuxed.mp4").delete()
    }

    fun abort(taskId: String) {
        runner.release(taskId)
    }

    private fun writeConcatenated(
        taskId: String,
        inputRelativePaths: List<String>,
        outputRelativePath: String,
    ) {
        val output = resolveWorkFile(taskId, outputRelativePath)
        // This gives a clear error before CREATE_NEW would fail. NOFOLLOW_LINKS keeps a symlink at
        // the output path from being followed.
        require(!output.exists()) { "Remux work output already exists" }
        try {
            FileChannel.open(
                output.toPath(),
                StandardOpenOption.WRITE,
                StandardOpenOption.CREATE_NEW,
                LinkOption.NOFOLLOW_LINKS,
            ).use { channel ->
                var total = 0L
                inputRelativePaths.forEach { relativePath ->
                    throwIfCancelled(taskId)
                    val input = resolveWorkFile(taskId, relativePath)
                    require(input.isFile) { "Remux input is missing" }
                    // addExact throws on overflow instead of wrapping. The running size is checked
                    // against the budget before each input is copied.
                    total = Math.addExact(total, input.length())
                    require(total <= budget) { "Remux input exceeds budget" }
                    BufferedInputStream(FileInputStream(input), 8192).use { source ->
                        val buffer = ByteArray(256 * 1024)
                        while (true) {
                            throwIfCancelled(taskId)
                            val count = source.read(buffer)
                            if (count < 0) break
                            channel.write(ByteBuffer.wrap(buffer, 0, count))
                        }
                    }
                }
                throwIfCancelled(taskId)
                // Data and metadata are flushed before ffmpeg opens the file.
                channel.force(true)
            }
        } catch (error: Throwable) {
            // On any failure, including cancellation, no partial concatenation is left behind.
            output.delete()
            throw error
        }
    }

    private fun runFfmpegRemux(
        taskId: String,
        argumentsBeforeOutput: List<String>,
        outputRelativePath: String,
    ): File {
        val ffmpegOutput =
            resolveWorkFile(taskId, "remux-work/${UUID.randomUUID()}-ffmpeg-output.mp4")
        require(!ffmpegOutput.exists()) { "Remux work output already exists" }
        val partial = fileStore.partialArtifactFile(taskId, outputRelativePath)
        try {
            throwIfCancelled(taskId)
            // The output path is appended last, so ffmpeg treats it as the output file.
            when (runner.remux(taskId, argumentsBeforeOutput + ffmpegOutput.absolutePath)) {
                WebMediaCaptureRemuxResult.SUCCESS -> {
                    throwIfCancelled(taskId)
                    // An empty output is rejected, as is one larger than the budget.
                    require(ffmpegOutput.isFile && ffmpegOutput.length() in 1..budget) { "Invalid remux output" }
                    // Canonical paths resolve symlinks, so the output must really lie under the
                    // task directory.
                    require(
                        ffmpegOutput.canonicalFile.toPath()
                            .startsWith(fileStore.taskDirFor(taskId).canonicalFile.toPath())
                    ) { "Remux output escapes task directory" }
                    throwIfCancelled(taskId)
                    val existing = fileStore.taskArtifactFile(taskId, outputRelativePath)
                    // The previous artifact must be gone before the new partial is created. If
                    // deletion fails, this throws.
                    require(!existing.exists() || existing.delete()) {
                        "Unable to replace previous remux output"
                    }
                    fileStore.createPartialArtifact(taskId, outputRelativePath).use { tracked ->
                        BufferedInputStream(FileInputStream(ffmpegOutput), 8192).use { source ->
                            val buffer = ByteArray(256 * 1024)
                            while (true) {
                                throwIfCancelled(taskId)
                                val count = source.read(buffer)
                                if (count < 0) break
                                tracked.writeBytes(buffer, 0, count)
                            }
                        }
                        throwIfCancelled(taskId)
                        tracked.forceToDisk()
                    }
                }

                WebMediaCaptureRemuxResult.CANCELLED -> throw WebMediaCaptureRemuxCancelledException()
                WebMediaCaptureRemuxResult.FAILED, WebMediaCaptureRemuxResult.TIMED_OUT -> {
                    error("Remux failed")
                }
            }
            throwIfCancelled(taskId)
            // The commit happens only after the copy has been forced to disk.
            val output = fileStore.commitArtifact(taskId, outputRelativePath)
            return output
        } catch (error: Throwable) {
            // Any failure drops the partial artifact. The finally block always removes the raw
            // ffmpeg output.
            partial.delete()
            throw error
        } finally {
            ffmpegOutput.delete()
        }
    }

    fun checkCancelled(taskId: String) {
        throwIfCancelled(taskId)
    }

    private fun throwIfCancelled(taskId: String) {
        if (runner.isAvailable(taskId)) throw WebMediaCaptureRemuxCancelledException()
    }

    private fun resolveWorkFile(taskId: String, relativePath: String): File {
        val file = fileStore.finalArtifactFile(taskId, relativePath)
        val parent = file.parentFile
        // The parent is either created now or already exists as a directory.
        require(parent == null || parent.mkdirs() || parent.isDirectory) {
            "Unable to initialize remux work directory"
        }
        return file
    }

    companion object
}
