package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import java.io.File
import java.util.UUID

/** 从视频抽取封面，校验为 JPEG 后写入任务目录。 */
class CoverArtifactService(
    val fileStore: CaptureArtifactStore,
    private val extractor: FileCopier,
    private val maxCoverBytes: Long = 10_000_000,
) {
    fun createCover(
        taskId: String,
        videoRelativePath: String,
        outputRelativePath: String = "cover/cover.jpg",
    ): CoverResult {
        val video = fileStore.taskArtifactFile(taskId, videoRelativePath)
        require(video.isFile) { "Cover source video is missing" }
        // The random name keeps concurrent calls from sharing a work file inside cover-work.
        val staged = fileStore.finalArtifactFile(taskId, "cover-work/${UUID.randomUUID()}.jpg")
        // mkdirs returns false when the directory already exists, so isDirectory accepts that
        // case.
        staged.parentFile?.let { require(it.mkdirs() || it.isDirectory) { "Unable to initialize cover work directory" } }
        try {
            extractor.copy(video, staged)
            require(staged.isFile && staged.length() in 1L..maxCoverBytes) { "Invalid cover output" }
            val bytes = staged.readBytes()
            // A JPEG starts with FF D8 FF, the start-of-image marker followed by the next marker's
            // lead byte.
            require(bytes.size >= 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte() && bytes[2] == 0xFF.toByte()) {
                "Cover output is not a JPEG"
            }
            val final = fileStore.taskArtifactFile(taskId, outputRelativePath)
            // If an old cover or partial file cannot be deleted, the call stops before writing.
            require(!final.exists() || final.delete()) { "Unable to replace previous cover" }
            val partial = fileStore.partialArtifactFile(taskId, outputRelativePath)
            require(!partial.exists() || partial.delete()) { "Unable to clear stale cover partial" }
            fileStore.writeArtifact(taskId, outputRelativePath, bytes)
            val committed: File = fileStore.commitArtifact(taskId, outputRelativePath)
            return CoverResult(committed, committed.length())
        } finally {
            // This runs on success and failure; deleting the parent works only when it is empty,
            // so other calls' work files stay.
            staged.delete()
            staged.parentFile?.delete()
        }
    }
}
