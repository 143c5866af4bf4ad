package com.huaban.android.media.capture.persistence

import com.ixsatix.gnb.models.GNBHuaBanWebMediaErrorModel
import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel

/**
 * Flat row form of a web media task; the nested error model is spread over the five error columns,
 * which are all null or all set.
 */
data class WebMediaCaptureTaskEntity(
    val taskId: String,
    val schemaVersion: Int,
    val site: String,
    val pageUrl: String,
    val mediaFingerprint: String,
    val state: String,
    val stage: String,
    val progress: Double,
    val bytesCompleted: Long,
    val bytesTotal: Long?,
    val speedBytesPerSecond: Long?,
    val etaSeconds: Long?,
    val selectedCandidateId: String?,
    val requestContextRef: String?,
    val sourceArtifactId: String?,
    val finalVideoArtifactId: String?,
    val coverArtifactId: String?,
    val videoFileId: String?,
    val coverFileId: String?,
    val width: Int?,
    val height: Int?,
    val durationMs: Long?,
    val hasAudio: Boolean?,
    val retryCount: Int,
    val retryable: Boolean,
    val requiresUserAction: String,
    val errorCode: String?,
    val errorStage: String?,
    val errorRetryable: Boolean?,
    val errorMessageKey: String?,
    val errorDiagnosisId: String?,
    val createdAt: String,
    val updatedAt: String,
    val completedAt: String?,
) {
    /**
     * Rebuilds the task model from stored columns; requestContextRef is never read here.
     */
    fun toTaskModel(): GNBHuaBanWebMediaTaskModel {
        // errorCode decides whether an error exists; once it is non-null, each requireNotNull
        // throws IllegalArgumentException if its column is null, so a row with only some error
        // columns set fails to load.
        val error = if (errorCode != null) {
            GNBHuaBanWebMediaErrorModel(
                code = errorCode,
                stage = requireNotNull(errorStage),
                retryable = requireNotNull(errorRetryable),
                messageKey = requireNotNull(errorMessageKey),
                diagnosisId = requireNotNull(errorDiagnosisId),
            )
        } else {
            // With errorCode null, any leftover values in the other error columns are ignored.
            null
        }
        return GNBHuaBanWebMediaTaskModel(
            schemaVersion = schemaVersion,
            taskId = taskId,
            site = site,
            pageUrl = pageUrl,
            mediaFingerprint = mediaFingerprint,
            state = state,
            stage = stage,
            progress = progress,
            bytesCompleted = bytesCompleted,
            bytesTotal = bytesTotal,
            speedBytesPerSecond = speedBytesPerSecond,
            etaSeconds = etaSeconds,
            selectedCandidateId = selectedCandidateId,
            // the model's next parameter is passed explicitly as null
            null,
            sourceArtifactId = sourceArtifactId,
            finalVideoArtifactId = finalVideoArtifactId,
            coverArtifactId = coverArtifactId,
            videoFileId = videoFileId,
            coverFileId = coverFileId,
            width = width,
            height = height,
            durationMs = durationMs,
            hasAudio = hasAudio,
            retryCount = retryCount,
            retryable = retryable,
            requiresUserAction = requiresUserAction,
            error = error,
            createdAt = createdAt,
            updatedAt = updatedAt,
            completedAt = completedAt,
        )
    }

    companion object {
        /**
         * Converts a task model for storage; the numeric fields are converted to the entity's
         * types, and nullable ones stay null through ?. calls.
         */
        fun fromTask(task: GNBHuaBanWebMediaTaskModel): WebMediaCaptureTaskEntity {
            // Read once so all five error columns come from the same object and are null together
            // when there is no error, which is what toTaskModel expects.
            val error = task.error
            return WebMediaCaptureTaskEntity(
                taskId = task.taskId,
                schemaVersion = task.schemaVersion.toInt(),
                site = task.site,
                pageUrl = task.pageUrl,
                mediaFingerprint = task.mediaFingerprint,
                state = task.state,
                stage = task.stage,
                progress = task.progress.toDouble(),
                bytesCompleted = task.bytesCompleted.toLong(),
                bytesTotal = task.bytesTotal?.toLong(),
                speedBytesPerSecond = task.speedBytesPerSecond?.toLong(),
                etaSeconds = task.etaSeconds?.toLong(),
                selectedCandidateId = task.selectedCandidateId,
                requestContextRef = null,
                sourceArtifactId = task.sourceArtifactId,
                finalVideoArtifactId = task.finalVideoArtifactId,
                coverArtifactId = task.coverArtifactId,
                videoFileId = task.videoFileId,
                coverFileId = task.coverFileId,
                width = task.width?.toInt(),
                height = task.height?.toInt(),
                durationMs = task.durationMs?.toLong(),
                hasAudio = task.hasAudio,
                retryCount = task.retryCount.toInt(),
                retryable = task.retryable,
                requiresUserAction = task.requiresUserAction,
                errorCode = error?.code,
                errorStage = error?.stage,
                errorRetryable = error?.retryable,
                errorMessageKey = error?.messageKey,
                errorDiagnosisId = error?.diagnosisId,
                createdAt = task.createdAt,
                updatedAt = task.updatedAt,
                completedAt = task.completedAt,
            )
        }
    }
}
