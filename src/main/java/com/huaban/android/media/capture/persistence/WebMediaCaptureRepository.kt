/*
 * Validates and stores web media capture tasks, pairing rows from CaptureTaskDao with per-task
 * directories in CaptureArtifactStore. createTask checks the descriptor, ids and TTL and derives a
 * host allowlist. It then writes the task, its candidates and a time-limited request context in
 * one DAO call, and removes the task directory if that write fails. Later calls attach jobs,
 * artifacts and pin bindings to an existing task, read contexts only while they are unexpired, and
 * remove tasks by their files first, then their row. All timestamps come from the injectable clock
 * and are formatted as UTC ISO strings.
 */
package com.huaban.android.media.capture.persistence

import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel
import com.huaban.android.media.capture.WebMediaCaptureDescriptor
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The clock defaults to wall time in epoch milliseconds. Passing a fixed lambda makes expiry
 * checks and timestamps repeatable.
 */
class WebMediaCaptureRepository(
    private val dao: CaptureTaskDao,
    private val fileStore: CaptureArtifactStore,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    fun createTask(
        taskId: String,
        contextRef: String,
        descriptor: WebMediaCaptureDescriptor,
        ttlMillis: Long = 86_400_000,
    ): GNBHuaBanWebMediaTaskModel {
        // Every check runs before any directory or row is created, including the URL check in
        // buildTaskRecord and the host checks below. A rejected descriptor therefore leaves
        // nothing behind.
        if (descriptor.schemaVersion != 1) {
            throw IllegalArgumentException("Unsupported schema version")
        }
        // Between 1 and 32 candidates are accepted, so a count of 0 or 33 throws.
        if (descriptor.candidates.isEmpty() || descriptor.candidates.size > 32) {
            throw IllegalArgumentException("Invalid candidate count")
        }
        if (!CaptureArtifactStore.artifactPaths.isValidTaskId(taskId)) {
            throw IllegalArgumentException("Invalid task id")
        }
        // The context reference is held to the same id rule as the task id.
        if (!CaptureArtifactStore.artifactPaths.isValidTaskId(contextRef)) {
            throw IllegalArgumentException("Invalid context reference")
        }
        // The TTL must be at least 1 ms and at most 86,400,000 ms (one day). The default is that
        // upper bound, and 0 or a negative value throws.
        if (ttlMillis !in 1..86_400_000) {
            throw IllegalArgumentException("Invalid context TTL")
        }
        val now = clock()
        // addExact throws ArithmeticException instead of wrapping to a past time. For example, now
        // 1_000 with ttl 500 gives expiresAt 1_500.
        val expiresAt = Math.addExact(now, ttlMillis)
        val timestamp = now.formatIsoTimestamp()
        // Each host is normalized, and one malformed host makes the whole call throw. Entries that
        // differ only in case or outer dots collapse in the set, so "Example.com." and
        // "example.com" become one entry.
        val safeHosts = descriptor.collectHosts().map(::normalizeHost).toSet()
        // A URL with no host yields an empty string, which normalizeHost rejects as "Invalid host"
        // before the allowlist check. A malformed URL throws from the URI constructor instead.
        val pageHost = normalizeHost(URI(descriptor.pageUrl).host ?: "")
        if (pageHost !in safeHosts) {
            throw IllegalArgumentException("Page host missing from allowlist")
        }
        val task = buildTaskRecord(
            taskId = taskId,
            site = descriptor.site,
            pageUrl = descriptor.pageUrl,
            mediaFingerprint = descriptor.mediaFingerprint,
            requestContextRef = contextRef,
            timestamp = timestamp,
        )
        // Row ids are "taskId:candidateId", so candidate ids must be unique within a task;
        // position keeps the descriptor's order.
        val candidates = descriptor.candidates.mapIndexed { index, candidate ->
            WebMediaCaptureCandidateEntity(
                persistedCandidateId = "$taskId:${candidate.candidateId}",
                taskId = taskId,
                candidateId = candidate.candidateId,
                position = index,
                sourceType = candidate.sourceType,
                mimeType = candidate.label,
                container = candidate.trackId,
                videoCodec = candidate.mimeType,
                audioCodec = candidate.codec,
                width = candidate.width,
                height = candidate.channelLayout,
                fps = candidate.frameRate,
                bitrate = candidate.bitrate,
                durationMs = candidate.sampleRate,
                estimatedBytes = candidate.durationMicros,
                qualityLabel = candidate.description,
                hasAudio = candidate.enabled,
                isEncrypted = candidate.isPrimary,
                isLive = candidate.isLive,
                requiresCookie = candidate.isDefault,
                priority = candidate.index,
            )
        }
        // The allowlist is stored comma-joined. hostPattern admits no commas, so splitting on ","
        // recovers the hosts exactly.
        val requestContext = RequestContextEntity(
            contextRef = contextRef,
            taskId = taskId,
            pageHost = pageHost,
            allowedHosts = safeHosts.joinToString(","),
            createdAtEpochMs = now,
            expiresAtEpochMs = expiresAt,
        )
        // The directory exists before the rows are written. If the insert throws, the directory is
        // removed and the original error is rethrown; the Boolean result of the removal is not
        // checked.
        fileStore.ensureTaskDir(taskId)
        try {
            dao.insertRequestBundle(task, candidates, requestContext)
        } catch (error: Throwable) {
            fileStore.canRemoveTask(taskId)
            throw error
        }
        return task.toTaskModel()
    }

    /**
     * Passes both arguments to the DAO's deleteJobMappingsByTask and treats any result other than
     * exactly 1 as an unknown context.
     */
    fun updateRequestPayload(contextRef: String, payloadJson: String) {
        if (dao.deleteJobMappingsByTask(contextRef, payloadJson) != 1) {
            throw IllegalStateException("Unknown request context")
        }
    }

    fun getFreshContext(contextRef: String): RequestContextEntity? {
        val context = dao.findContextByRef(contextRef) ?: return null
        val now = clock()
        // Expiry is inclusive, so a context whose expiresAtEpochMs equals now is already stale.
        // The DAO is given the current time, and the caller sees null, just as for a missing
        // context.
        if (context.expiresAtEpochMs <= now) {
            dao.updateContextIfPresent(contextRef, now.formatIsoTimestamp())
            return null
        }
        return context
    }

    fun getFreshPayloadJson(taskId: String): String? {
        val context = dao.findContextByTaskId(taskId) ?: return null
        val now = clock()
        if (context.expiresAtEpochMs <= now) {
            // The expiry is applied by the context's own key, which is the contextRef.
            dao.updateContextIfPresent(context.contextRef, now.formatIsoTimestamp())
            return null
        }
        // payloadJson is nullable, since the 2→3 migration adds it as nullable TEXT. A null result
        // can therefore mean either no fresh context or no stored payload.
        return context.payloadJson
    }

    /**
     * Returns silently when the task has no context.
     */
    fun deleteContextForTask(taskId: String) {
        val context = dao.findContextByTaskId(taskId) ?: return
        dao.deleteContext(context.contextRef)
    }

    fun getTask(taskId: String): WebMediaCaptureTaskEntity? = dao.findTask(taskId)

    fun getCandidates(taskId: String): List<WebMediaCaptureCandidateEntity> = dao.findCandidatesByTask(taskId)

    fun getArtifacts(taskId: String): List<WebMediaCaptureArtifactEntity> = dao.findArtifactsByTask(taskId)

    fun getJobs(taskId: String): List<CaptureJobEntity> = dao.findJobMappingsByTask(taskId)

    fun getTaskModel(taskId: String): GNBHuaBanWebMediaTaskModel? = dao.findTask(taskId)?.toTaskModel()

    fun getTaskModels(): List<GNBHuaBanWebMediaTaskModel> = dao.listTasks().map { it.toTaskModel() }

    fun updateIfUnchanged(
        expectedUpdatedAt: String,
        updated: GNBHuaBanWebMediaTaskModel,
    ): Boolean {
        // The caller passes the updatedAt it last read, and the result comes straight from the
        // DAO's conditional update. A missing task gives false without reaching that update.
        val existing = dao.findTask(updated.taskId) ?: return false
        // The stored request context reference is kept over the one in the model.
        val replacement = WebMediaCaptureTaskEntity.fromTask(updated)
            .copy(requestContextRef = existing.requestContextRef)
        return dao.updateTaskIfUnchanged(expectedUpdatedAt, replacement)
    }

    fun recordJob(
        taskId: String,
        jobKind: String,
        schedulerType: String,
        osJobId: String,
        stage: String,
    ) {
        // The task must exist, and each value must belong to its closed set. The OS job id is held
        // to the same id rule as task ids.
        requireNotNull(dao.findTask(taskId)) { "Unknown task" }
        require(jobKind in jobKinds) { "Invalid job kind" }
        require(schedulerType in schedulerTypes) { "Invalid scheduler type" }
        require(CaptureArtifactStore.artifactPaths.isValidTaskId(osJobId)) { "Invalid OS job id" }
        require(stage in taskStages) { "Invalid task stage" }
        val now = clock().formatIsoTimestamp()
        // An existing mapping of the same kind keeps its createdAt while updatedAt moves to now.
        // For example, a transfer job first saved at T1 and saved again at T2 keeps createdAt T1
        // and gets updatedAt T2.
        val previous = dao.findJobMappingsByTask(taskId).firstOrNull { it.jobKind == jobKind }
        dao.saveJobMapping(
            CaptureJobEntity(
                taskId = taskId,
                jobKind = jobKind,
                schedulerType = schedulerType,
                osJobId = osJobId,
                stage = stage,
                createdAt = previous?.createdAt ?: now,
                updatedAt = now,
            ),
        )
    }

    fun addArtifact(artifact: WebMediaCaptureArtifactEntity) {
        requireNotNull(dao.findTask(artifact.taskId)) { "Unknown task" }
        require(CaptureArtifactStore.artifactPaths.isValidTaskId(artifact.artifactId)) { "Invalid artifact id" }
        require(artifact.kind in artifactKinds) { "Invalid artifact kind" }
        require(artifact.cleanupState in cleanupStates) { "Invalid cleanup state" }
        require(CaptureArtifactStore.artifactPaths.isValidRelativePath(artifact.relativePath)) { "Invalid artifact path" }
        // The artifact must already be on disk as a regular file whose length equals sizeBytes,
        // and only then is the row upserted. For example, a 1,024-byte file recorded as 1,000
        // bytes is rejected.
        val file = fileStore.finalArtifactFile(artifact.taskId, artifact.relativePath)
        require(file.isFile && file.length() == artifact.sizeBytes) { "Artifact file mismatch" }
        dao.upsertArtifact(artifact)
    }

    fun hasJob(
        taskId: String,
        jobKind: String,
    ): Boolean {
        // Returns true only when the DAO's deleteJobMapping call reports exactly one affected row.
        return dao.deleteJobMapping(taskId, jobKind) == 1
    }

    fun cleanupArtifacts(
        taskId: String,
        kind: String,
    ) {
        // Only rows are deleted here, one at a time, and the shown code touches no files. An
        // unknown task or an unmatched kind leaves nothing to delete.
        require(kind in artifactKinds) { "Invalid artifact kind" }
        val matching = dao.findArtifactsByTask(taskId).filter { it.kind == kind }
        for (artifact in matching) {
            dao.deleteArtifact(artifact)
        }
    }

    /** Removes the task's files and, when the task is known, its row; an unknown task only needs its files gone. */
    fun isRetained(taskId: String): Boolean {
        // Files are removed before the row, and the row is deleted only if file removal reports
        // success. For an unknown task, the method returns the result of the file removal.
        if (dao.findTask(taskId) == null) {
            return fileStore.canRemoveTask(taskId)
        }
        if (!fileStore.canRemoveTask(taskId)) return false
        return dao.deleteTask(taskId) == 1
    }

    /** Removes a cancelled task's files and row; true only if exactly one row was deleted. */
    fun isResumable(taskId: String): Boolean {
        val task = dao.findTask(taskId) ?: return false
        // Because of short-circuit order, files are removed only for a task in state "cancelled".
        // Any other state returns false and leaves the files and row in place.
        val canRemoveFiles = task.state in cancelledStatuses && fileStore.canRemoveTask(taskId)
        if (!canRemoveFiles) return false
        return dao.deleteTask(taskId) == 1
    }

    fun recordPinBinding(
        taskId: String,
        boardId: String,
        link: String?,
        text: String?,
    ) {
        requireNotNull(dao.findTask(taskId)) { "Unknown task" }
        // boardId is capped at 128 chars and link and text at 4,096 each, counted in UTF-16 units
        // by String.length. A null link or text is allowed. Both timestamps get the same value on
        // every save.
        require(boardId.length <= 128) { "Invalid pin board id" }
        require(link == null || link.length <= 4_096) { "Invalid pin link" }
        require(text == null || text.length <= 4_096) { "Invalid pin text" }
        val timestamp = clock().formatIsoTimestamp()
        dao.saveSession(
            PinBindingEntity(
                taskId = taskId,
                boardId = boardId,
                link = link,
                text = text,
                createdAt = timestamp,
                updatedAt = timestamp,
            ),
        )
    }

    fun getPinBinding(taskId: String): PinBindingEntity? = dao.findSession(taskId)

    companion object {
        // These closed sets are the only values the require checks accept. A new kind, cleanup
        // state, job kind, scheduler or stage must be added here before it can be recorded.
        private val artifactKinds = setOf("source", "segment", "remuxed", "transcoded", "cover", "uploadBody")

        private val cleanupStates = setOf("retained", "pending", "deleted")

        private val jobKinds = setOf("transfer", "processing", "recovery", "cleanup")

        private val schedulerTypes = setOf(
            "foregroundService",
            "jobScheduler",
            "workManager",
            "userInitiatedDataTransfer",
        )

        private val taskStages = setOf(
            "resolve",
            "probe",
            "download",
            "verify",
            "remux",
            "transcode",
            "cover",
            "uploadVideo",
            "uploadCover",
            "createPin",
            "cleanup",
            "none",
        )

        private val cancelledStatuses = setOf("cancelled")

        // Allows lowercase letters, digits, dots and hyphens, starting and ending with a letter or
        // digit. "a" and "cdn-1.example.com" match, while "-a" and "a_b" do not.
        private val hostPattern = Regex("^[a-z0-9](?:[a-z0-9.-]*[a-z0-9])?$")

        private fun buildTaskRecord(
            taskId: String,
            site: String,
            pageUrl: String,
            mediaFingerprint: String,
            requestContextRef: String?,
            timestamp: String,
        ): WebMediaCaptureTaskEntity =
            WebMediaCaptureTaskEntity(
                taskId = taskId,
                schemaVersion = 1,
                site = site,
                pageUrl = canonicalPageUrl(pageUrl),
                mediaFingerprint = mediaFingerprint,
                state = "created",
                stage = "none",
                progress = 0.0,
                bytesCompleted = 0L,
                bytesTotal = null,
                speedBytesPerSecond = null,
                etaSeconds = null,
                selectedCandidateId = null,
                requestContextRef = requestContextRef,
                sourceArtifactId = null,
                finalVideoArtifactId = null,
                coverArtifactId = null,
                videoFileId = null,
                coverFileId = null,
                width = null,
                height = null,
                durationMs = null,
                hasAudio = null,
                retryCount = 0,
                retryable = false,
                requiresUserAction = "none",
                errorCode = null,
                errorStage = null,
                errorRetryable = null,
                errorMessageKey = null,
                errorDiagnosisId = null,
                createdAt = timestamp,
                updatedAt = timestamp,
                completedAt = null,
            )

        // Trims whitespace, then outer dots, then lowercases with Locale.US so no locale-specific
        // case rules apply. The 253-character limit applies to the cleaned string.
        private fun normalizeHost(value: String): String {
            val parsed = value.trim().trim('.').lowercase(Locale.US)
            require(parsed.isNotEmpty() && parsed.length <= 253 && hostPattern.matches(parsed)) { "Invalid host" }
            return parsed
        }

        // A new formatter is built per call because SimpleDateFormat is not safe to share across
        // threads. The output is UTC with millisecond precision and a literal Z, and its fixed
        // width makes string order follow time order.
        private fun Long.formatIsoTimestamp(): String {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            return formatter.format(Date(this))
        }

        fun canonicalPageUrl(value: String): String {
            val parsed = URI(value)
            require(
                !parsed.isOpaque &&
                    (parsed.scheme == "http" || parsed.scheme == "https"),
            ) { "Unsupported page scheme" }
            require(!parsed.host.isNullOrBlank()) { "Missing page host" }
            require(parsed.userInfo == null) { "Page URL userinfo is forbidden" }
            return URI(
                parsed.scheme,
                null,
                parsed.host,
                parsed.port,
                parsed.rawPath.ifEmpty { "/" },
                null,
                null,
            ).toASCIIString()
        }
    }
}
