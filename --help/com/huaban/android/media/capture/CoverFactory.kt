package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.WebMediaCaptureArtifactEntity
import com.huaban.android.media.capture.persistence.WebMediaCaptureRepository

/**
 * Makes the cover of a finished capture from its video and records it as the task's "cover"
 * artifact.
 */
internal object CoverFactory {
    /**
     * Returns the cover artifact id.
     */
    fun generateCoverFromVideo(
        service: CoverArtifactService,
        repository: WebMediaCaptureRepository,
        taskId: String,
        videoRelativePath: String,
        createdAt: String,
        now: String,
    ): String {
        val relativePath = "cover/cover.jpg"
        val existing = service.fileStore.taskArtifactFile(taskId, relativePath)
        if (existing.exists()) check(existing.delete()) { "Unable to replace previous cover" }
        val cover = service.createCover(taskId, videoRelativePath, relativePath)
        val artifactId = "$taskId-cover"
        repository.addArtifact(
            WebMediaCaptureArtifactEntity(
                artifactId = artifactId,
                taskId = taskId,
                kind = "cover",
                relativePath = relativePath,
                sizeBytes = cover.byteCount,
                sha256 = null,
                modifiedAt = now,
                mimeType = "image/jpeg",
                videoCodec = null,
                audioCodec = null,
                width = null,
                height = null,
                durationMs = null,
                hasAudio = null,
                createdAt = createdAt,
                verifiedAt = now,
                cleanupState = "retained",
            )
        )
        return artifactId
    }
}
