package com.huaban.android.media.capture

import com.ixsatix.gnb.models.GNBHuaBanWebMediaErrorModel
import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.huaban.android.media.capture.persistence.WebMediaCaptureArtifactEntity
import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import com.huaban.android.media.capture.persistence.WebMediaCaptureRepository
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.runBlocking

internal class WebMediaCaptureProgressiveExecutor(
    private val repository: WebMediaCaptureRepository,
    private val contextVault: WebMediaCaptureNativeContextVault,
    private val rustCore: ResolverBridge,
    private val downloader: ProgressiveDownloader,
    private val coverGenerator: CoverArtifactService? = null,
    private val transcoder: WebMediaCaptureTranscoder? = null,
    private val transcodeDownloader: ProgressiveDownloader? = null,
    private val fileStore: CaptureArtifactStore? = null,
    private val transcodeAllowed: Boolean = true,
    private val clock: () -> Long = System::currentTimeMillis,
    private val gson: Gson = Gson()
) {
    private data class FinalMediaValidationResult(
        val sha256: String,
        val durationMs: Long?
    )

    private data class ExecutorError(
        val code: String,
        val retryable: Boolean,
        val userAction: String,
        val messageKey: String
    )

    @Throws(IOException::class)
    fun execute(taskId: String): GNBHuaBanWebMediaTaskModel {
        val entity = repository.getTask(taskId)
            ?: throw IllegalArgumentException("Unknown progressive task")
        require(entity.state in EXECUTABLE_STATES) { "Progressive task is not executable" }
        var task = repository.getTaskModel(taskId)
            ?: throw IllegalArgumentException("Unknown progressive task")

        /**
         * A task still in "created" uses the row loaded above. Any other state reads the row
         * again, and a task without a context reference stops here before anything is written.
         */
        val contextRef = (if (entity.state == "created") entity.requestContextRef else repository.getTask(taskId)?.requestContextRef)
            ?: throw IllegalArgumentException("Missing native request context")
        /**
         * The native context holds the request headers, the cookie store and the descriptor. Once
         * it has expired the task cannot download, so this throws before any state change.
         */
        val context = contextVault.getContext(contextRef)
            ?: throw IllegalStateException("Expired native request context")

        try {
            // A new task walks through resolving and probing as two separate conditional writes.
            // Failed, downloading and verifying tasks skip this and go straight on.
            if (task.state == "created") {
                task = transitionTo(task, "resolving")
                task = transitionTo(task, "probing")
            }
            val candidate = selectCandidate(task, context)
            // The transition table has no downloading→downloading edge, so a task resumed
            // mid-download keeps its state. Failed and verifying tasks do move to downloading.
            if (task.state != "downloading") {
                task = transitionTo(
                    task, "downloading",
                    selectedCandidateId = candidate.candidate.candidateId,
                    bytesTotal = candidate.candidate.estimateDuration()
                )
            }
            var finalRelativePath = "source/${candidate.candidate.candidateId}.mp4"
            var mustTranscode = candidate.mode == ProgressiveSelectionMode.TRANSCODE
            if (mustTranscode) {
                // Both transcode collaborators are checked before any bytes are fetched, so a
                // transcode-only candidate fails early.
                if (transcoder == null || transcodeDownloader == null) {
                    throw IllegalArgumentException("Transcode is unavailable")
                }
                val expectedSize = candidate.candidate.estimateDuration()
                if (expectedSize != null && expectedSize > PROGRESSIVE_TRANSCODE_SOURCE_BUDGET_BYTES) {
                    throw IllegalArgumentException("Media file exceeds the transcode source budget")
                }
                val duration = candidate.candidate.sampleRate ?: 0L
                // Estimated source size is duration × 400,000 / 8,000. For example, 1,000,000 ×
                // 400,000 / 8,000 = 50,000,000, which is above 45,000,000, so it is rejected. A
                // missing or zero duration skips this check.
                if (duration > 0L &&
                    duration * PROGRESSIVE_TRANSCODE_SOURCE_BITRATE_BPS / 8_000L > PROGRESSIVE_MAX_SOURCE_BYTES
                ) {
                    throw IllegalArgumentException("Media file cannot fit the transcode budget")
                }
            }

            // Only DIRECT candidates use the main downloader. PROBE and TRANSCODE candidates go
            // through transcodeDownloader.
            val downloader = if (candidate.mode == ProgressiveSelectionMode.DIRECT) {
                downloader
            } else {
                transcodeDownloader ?: throw IllegalArgumentException("Transcode is unavailable")
            }
            val primaryLocation = candidate.candidate.primaryLocation ?: throw IllegalArgumentException("Progressive candidate lacks URL")
            val download = downloader.download(
                taskId, primaryLocation,
                finalRelativePath, context.requestContext, context.cookieStore,
                candidate.candidate.isDefault, true
            )
            // Progress is reported as complete once the download returns, even though verification
            // has not run yet.
            task = transitionTo(
                task, "verifying",
                bytesCompleted = download.byteCount, progress = 1.0
            )

            var verifiedFile = download.artifact
            var finalKind = "source"
            // A direct download larger than 52,000,000 bytes is transcoded after the fact. A
            // transcoder is then required, but transcodeDownloader is not.
            if (!mustTranscode && download.byteCount > PROGRESSIVE_DIRECT_SIZE_LIMIT_BYTES) {
                if (transcoder == null) throw IllegalArgumentException("Transcode is unavailable")
                mustTranscode = true
            }
            if (mustTranscode) {
                task = transitionTo(task, "transcoding")
                val transcoded = runBlocking {
                    // Both paths that set mustTranscode have already checked transcoder for null.
                    transcoder!!.transcode(taskId, finalRelativePath)
                }
                verifiedFile = transcoded
                task = transitionTo(task, "verifying")
                finalRelativePath = "final/transcoded.mp4"
                finalKind = "transcoded"
            }
            val validation = validateFinalMedia(
                taskId, verifiedFile,
                if (mustTranscode) "transcoded" else "progressive"
            )
            // The artifact id is derived from the task and kind, for example "<taskId>-source".
            // Re-running a task therefore produces the same id for the same kind.
            val artifactId = "$taskId-$finalKind"
            repository.addArtifact(WebMediaCaptureArtifactEntity(
                artifactId = artifactId, taskId = taskId, kind = finalKind,
                relativePath = finalRelativePath, sizeBytes = verifiedFile.length(),
                sha256 = validation.sha256, modifiedAt = formatTimestamp(clock()),
                mimeType = candidate.candidate.label ?: "video/mp4",
                videoCodec = candidate.candidate.mimeType,
                audioCodec = candidate.candidate.codec,
                width = candidate.candidate.width, height = candidate.candidate.channelLayout,
                durationMs = validation.durationMs ?: candidate.candidate.sampleRate,
                hasAudio = candidate.candidate.enabled,
                createdAt = task.createdAt,
                verifiedAt = formatTimestamp(clock()),
                cleanupState = "retained"
            ))
            val coverArtifactId = if (coverGenerator != null) {
                task = transitionTo(task, "preparingCover")
                CoverFactory.generateCoverFromVideo(
                    coverGenerator,
                    repository,
                    taskId,
                    finalRelativePath,
                    task.createdAt,
                    formatTimestamp(clock())
                )
            } else {
                null
            }
            // The source and final-video ids both point at the single artifact written above.
            return transitionTo(
                task, "ready",
                sourceArtifactId = artifactId, finalVideoArtifactId = artifactId,
                coverArtifactId = coverArtifactId, durationMs = validation.durationMs,
                bytesCompleted = download.byteCount,
                progress = 1.0
            )
        } catch (error: Throwable) {
            // The stored row is re-read so that its updatedAt matches the conditional write in
            // failTask, and so that a concurrent cancel is seen.
            val current = repository.getTaskModel(taskId)
            if (current != null) task = current
            // A re-resolvable HTTP status parks the task in needsReresolve and drops its context
            // instead of failing it. The error is still rethrown to the caller.
            if (
                error is WebMediaCaptureHttpStatusException &&
                WebMediaCaptureHttpStatusException.isAuthFailureStatus(error.statusCode) &&
                task.state !in TERMINAL_STATES
            ) {
                requestReresolve(task)
                throw error
            }
            // Cancelled tasks are never overwritten with a failure.
            if (task.state !in TERMINAL_STATES) failTask(task, error)
            throw error
        }
    }

    @Throws(IOException::class)
    fun resumeLocally(taskId: String): GNBHuaBanWebMediaTaskModel {
        var task = repository.getTaskModel(taskId)
            ?: throw IllegalArgumentException("Unknown progressive task")
        // Local resume works only on files already on disk. It never downloads again.
        require(task.state in LOCALLY_RESUMABLE_STATES) {
            "Progressive task is not locally resumable"
        }
        try {
            // An interrupted transcode returns to verifying. The size check below then decides
            // again whether to transcode.
            if (task.state == "transcoding") {
                task = transitionTo(task, "verifying")
            }
            if (task.state == "preparingCover") {
                return resumeCover(taskId, task)
            }
            val files = checkNotNull(fileStore) {
                "Progressive local resume requires the file store"
            }
            // An existing transcoded artifact is reused, so a finished transcode is not repeated.
            val existingTranscoded = repository.getArtifacts(taskId)
                .firstOrNull { it.kind == "transcoded" && it.relativePath == "final/transcoded.mp4" }
            val selected = repository.getCandidates(taskId).firstOrNull {
                it.candidateId == task.selectedCandidateId
            } ?: throw IllegalStateException("Progressive local resume lacks the selected candidate")
            val finalKind: String
            var finalFile: File
            var finalRelativePath: String
            if (existingTranscoded != null) {
                finalKind = "transcoded"
                finalRelativePath = existingTranscoded.relativePath
                finalFile = files.taskArtifactFile(taskId, finalRelativePath)
            } else {
                finalRelativePath = "source/${selected.candidateId}.mp4"
                finalFile = files.taskArtifactFile(taskId, finalRelativePath)
                // File.length() returns 0 for a missing file. A missing source therefore skips
                // transcoding and is rejected by validation instead.
                val needsTranscode = finalFile.length() > PROGRESSIVE_DIRECT_SIZE_LIMIT_BYTES
                if (needsTranscode) {
                    if (transcoder == null) throw IllegalArgumentException("Transcode is unavailable")
                    task = transitionTo(task, "transcoding")
                    finalFile = runBlocking { transcoder!!.transcode(taskId, finalRelativePath) }
                    task = transitionTo(task, "verifying")
                    finalRelativePath = "final/transcoded.mp4"
                    finalKind = "transcoded"
                } else {
                    finalKind = "source"
                }
            }
            val resolvedKind = finalKind
            val resolvedPath = finalRelativePath
            val validation = validateFinalMedia(
                taskId,
                finalFile,
                if (resolvedKind == "transcoded") "transcoded" else "progressive"
            )
            val artifactId = "$taskId-$resolvedKind"
            repository.addArtifact(
                WebMediaCaptureArtifactEntity(
                    artifactId = artifactId,
                    taskId = taskId,
                    kind = resolvedKind,
                    relativePath = resolvedPath,
                    sizeBytes = finalFile.length(),
                    sha256 = validation.sha256,
                    modifiedAt = formatTimestamp(clock()),
                    mimeType = selected.mimeType ?: "video/mp4",
                    videoCodec = selected.videoCodec,
                    audioCodec = selected.audioCodec,
                    width = selected.width,
                    height = selected.height,
                    durationMs = validation.durationMs ?: selected.durationMs,
                    hasAudio = selected.hasAudio,
                    createdAt = task.createdAt,
                    verifiedAt = formatTimestamp(clock()),
                    cleanupState = "retained"
                )
            )
            val coverArtifactId = if (coverGenerator != null) {
                task = transitionTo(task, "preparingCover")
                CoverFactory.generateCoverFromVideo(
                    coverGenerator,
                    repository,
                    taskId,
                    finalRelativePath,
                    task.createdAt,
                    formatTimestamp(clock())
                )
            } else {
                null
            }
            // bytesCompleted is not passed, so the stored value is kept.
            return transitionTo(
                task,
                "ready",
                sourceArtifactId = artifactId,
                finalVideoArtifactId = artifactId,
                coverArtifactId = coverArtifactId,
                durationMs = validation.durationMs,
                progress = 1.0
            )
        } catch (error: Throwable) {
            val current = repository.getTaskModel(taskId)
            if (current != null) task = current
            if (task.state !in TERMINAL_STATES) failTask(task, error)
            throw error
        }
    }

    private fun resumeCover(taskId: String, task: GNBHuaBanWebMediaTaskModel): GNBHuaBanWebMediaTaskModel {
        // If both a source and a transcoded artifact exist, the repository's order decides which
        // one gets the cover.
        val artifact = repository.getArtifacts(taskId).firstOrNull {
            it.kind == "source" || it.kind == "transcoded"
        } ?: throw IllegalStateException("Progressive cover resume lacks final artifact")
        val coverArtifactId = coverGenerator?.let {
            CoverFactory.generateCoverFromVideo(
                it,
                repository,
                taskId,
                artifact.relativePath,
                task.createdAt,
                formatTimestamp(clock())
            )
        }
        return transitionTo(
            task,
            "ready",
            sourceArtifactId = artifact.artifactId,
            finalVideoArtifactId = artifact.artifactId,
            coverArtifactId = coverArtifactId,
            durationMs = artifact.durationMs,
            progress = 1.0
        )
    }

    private fun selectCandidate(task: GNBHuaBanWebMediaTaskModel, context: WebMediaCaptureNativeContextVault.Entry): CandidateSelection {
        // An already selected candidate is reused as long as it is still progressive and has a
        // URL. Its mode is then recomputed from the policy rather than from a plan.
        task.selectedCandidateId?.let { id ->
            val candidate = context.descriptor.candidates.firstOrNull {
                it.candidateId == id && it.sourceType == "progressive" && it.primaryLocation != null
            } ?: throw IllegalArgumentException("Selected progressive candidate is unavailable")
            return CandidateSelection(
                candidate, ProgressiveSelectionPolicy.selectMode(candidate.estimateDuration())
            )
        }
        val conservedJson = WebMediaCaptureSerializer.toJson(context.descriptor, gson)
        val candidatesJson = gson.toJson(context.requestContext.allowedHosts.toList())
        val planJson = rustCore.candidateSelectionPlanJson(
            conservedJson, candidatesJson,
            transcodeAllowed
        )
        // An empty string from the core signals that selection failed.
        require(planJson.length > 0) { "Rust candidate selection failed" }
        val plan = gson.fromJson(planJson, JsonObject::class.java)
        // The key set must match exactly. A missing list, including rejectedCandidateIds, fails as
        // surely as an extra key.
        require(plan.keySet() == CANDIDATE_SELECTION_PLAN_KEYS) { "Rust candidate plan contains unexpected data" }
        // If an id appears in more than one list, later puts overwrite earlier ones, so TRANSCODE
        // beats PROBE and PROBE beats DIRECT.
        val modes = buildMap {
            plan.getAsJsonArray("directCandidateIds")
                ?.forEach { put(it.asString, ProgressiveSelectionMode.DIRECT) }
            plan.getAsJsonArray("probeCandidateIds")
                ?.forEach { put(it.asString, ProgressiveSelectionMode.PROBE) }
            plan.getAsJsonArray("transcodeCandidateIds")
                ?.forEach { put(it.asString, ProgressiveSelectionMode.TRANSCODE) }
        }
        // Candidates are tried in the order direct, then probe, then transcode. Every id here was
        // also put into modes, so getValue below finds it.
        val orderedIds = buildList {
            plan.getAsJsonArray("directCandidateIds")?.forEach { add(it.asString) }
            plan.getAsJsonArray("probeCandidateIds")?.forEach { add(it.asString) }
            plan.getAsJsonArray("transcodeCandidateIds")?.forEach { add(it.asString) }
        }
        // Ids that are unknown to the descriptor are skipped. The first progressive candidate that
        // has a URL wins.
        return orderedIds.asSequence()
            .mapNotNull { id ->
                val candidate = context.descriptor.candidates.firstOrNull { it.candidateId == id } ?: return@mapNotNull null
                CandidateSelection(candidate, modes.getValue(id))
            }
            .firstOrNull { it.candidate.sourceType == "progressive" && it.candidate.primaryLocation != null }
            ?: throw IllegalArgumentException("No progressive candidate")
    }

    private fun transitionTo(task: GNBHuaBanWebMediaTaskModel, state: String, selectedCandidateId: String? = task.selectedCandidateId, sourceArtifactId: String? = task.sourceArtifactId,
        finalVideoArtifactId: String? = task.finalVideoArtifactId, coverArtifactId: String? = task.coverArtifactId, durationMs: Long? = task.durationMs?.toLong(),
        bytesTotal: Long? = task.bytesTotal?.toLong(), bytesCompleted: Long = task.bytesCompleted.toLong(), progress: Double = task.progress.toDouble()): GNBHuaBanWebMediaTaskModel {
        // States missing from the table, such as ready, cancelled, needsReresolve and
        // waitingForNetwork, allow no outgoing transition.
        require(state in stateTransitions[task.state].orEmpty()) { "Invalid progressive task transition" }
        val updated = task.copy(
            state = state, stage = stateActions.getValue(state), progress = progress,
            bytesCompleted =bytesCompleted, bytesTotal = bytesTotal,
            selectedCandidateId = selectedCandidateId, sourceArtifactId = sourceArtifactId,
            finalVideoArtifactId = finalVideoArtifactId, coverArtifactId = coverArtifactId,
            durationMs = durationMs, retryCount = if (task.state == "failed") task.retryCount.toInt() + 1 else task.retryCount,
            retryable = false, requiresUserAction = "none", error = null, updatedAt = formatTimestamp(
                clock()
            )
        )
        // This is an optimistic write keyed on the previous updatedAt. If another writer got there
        // first, the transition throws instead of overwriting.
        check(repository.updateIfUnchanged(task.updatedAt, updated)) { "Progressive task state conflict" }
        return updated
    }

    private fun failTask(task: GNBHuaBanWebMediaTaskModel, error: Throwable) {
        val classified = classifyError(task.stage, error)
        val failed = task.copy(
            state = "failed",
            retryable = classified.retryable,
            requiresUserAction = classified.userAction,
            error = GNBHuaBanWebMediaErrorModel(
                code = classified.code,
                stage = task.stage,
                retryable = classified.retryable,
                messageKey = classified.messageKey,
                diagnosisId = UUID.randomUUID().toString()
            ),
            updatedAt = formatTimestamp(clock())
        )
        // A lost race is ignored here, so the original error still reaches the caller.
        repository.updateIfUnchanged(task.updatedAt, failed)
    }

    private fun requestReresolve(task: GNBHuaBanWebMediaTaskModel) {
        repository.deleteContextForTask(task.taskId)
        val blocked = task.copy(
            state = "needsReresolve",
            stage = "resolve",
            retryable = true,
            requiresUserAction = "reresolve",
            error = null,
            updatedAt = formatTimestamp(clock())
        )
        repository.updateIfUnchanged(task.updatedAt, blocked)
    }

    private fun classifyError(stage: String, error: Throwable): ExecutorError {
        val message = error.message.orEmpty()
        // The budget errors are matched by message text from the exceptions thrown in execute.
        // This takes priority over the stage.
        if (
            "source budget" in message || "cannot fit" in message ||
            "Transcode output exceeds budget" in message || message.contains("exceeds byte budget")
        ) {
            return ExecutorError("MEDIA_FILE_TOO_LARGE", true,
                "selectFallbackOrTranscode", "web_media.error.file_too_large")
        }
        // The stage comes from stateActions. "none", used by ready and failed, falls through to
        // UNKNOWN.
        return when (stage) {
            "transcode" -> ExecutorError("TRANSCODE_FAILED", true, "retry",
                "web_media.error.transcode_failed")
            "cover" -> ExecutorError("COVER_GENERATION_FAILED", true,
                "retry", "web_media.error.cover_generation")
            "download" -> if (error is IOException) {
                ExecutorError("DOWNLOAD_NETWORK_FAILED", true, "retry",
                    "web_media.error.download_network")
            } else {
                // A download failure that is not an IOException points the user to re-resolving
                // rather than a plain retry.
                ExecutorError("DOWNLOAD_RESPONSE_INVALID", true, "reresolve",
                    "web_media.error.download_response")
            }
            "verify" -> ExecutorError("MEDIA_CONTAINER_INVALID", false,
                "selectFallback", "web_media.error.container_invalid")
            else -> ExecutorError("UNKNOWN", true,
                "retry", "web_media.error.unknown")
        }
    }

    @Throws(IOException::class)
    private fun validateFinalMedia(taskId: String, finalFile: File, variant: String): FinalMediaValidationResult {
        // The task root is the grandparent of the file, so both "<root>/source/<id>.mp4" and
        // "<root>/final/transcoded.mp4" resolve to "<root>".
        val taskRoot = finalFile.parentFile?.parentFile?.canonicalFile
        checkNotNull(taskRoot) { "Invalid final media task root" }
        val rustDecisionJson = rustCore.resolveUrl(
            taskRoot.path,
            finalFile.canonicalPath, variant
        )
        // An empty decision means the file was rejected. It is deleted even when the copy fails,
        // because runCatching swallows that failure.
        if (rustDecisionJson.isEmpty()) {
            // Keep a copy of the rejected file for diagnostics before deleting it.
            if (CaptureFlags.INSTANCE.isEnabled()) runCatching {
                finalFile.inputStream().use { input -> FileOutputStream(File(finalFile.parentFile, finalFile.name + ".reject-diag")).use { input.copyTo(it) } }
            }
            finalFile.delete()
            throw IllegalStateException("Final media validation failed")
        }
        val rustDecision = gson.fromJson(rustDecisionJson, JsonObject::class.java)
        val fingerprint = rustDecision.getAsJsonObject("fingerprint")
            ?: throw IllegalStateException("Final media validation lacks fingerprint")
        val sha256 = fingerprint.get("sha256")?.asString.orEmpty()
        // The hash must be exactly 64 lowercase hex characters. A missing hash becomes "" and
        // fails here.
        require(sha256.matches(SHA256_PATTERN)) { "Final media validation lacks SHA-256" }
        // Duration is optional. Callers fall back to the candidate's durationMicros.
        val durationMs = rustDecision.getAsJsonObject("inspection")?.get("durationMs")
            ?.asLong
        return FinalMediaValidationResult(sha256, durationMs)
    }

    /**
     * SimpleDateFormat is not thread-safe, so the shared instance is locked while formatting.
     */
    private fun formatTimestamp(millis: Long): String =
        synchronized(timestampFormat) { timestampFormat.format(Date(millis)) }

    private companion object {
        /**
         * These are the states from which execute may start. Anything else, including ready, is
         * rejected before any write.
         */
        val EXECUTABLE_STATES = setOf("created", "failed", "downloading", "verifying")
        val LOCALLY_RESUMABLE_STATES = setOf("verifying", "transcoding", "preparingCover")
        const val PROGRESSIVE_TRANSCODE_SOURCE_BUDGET_BYTES = 500_000_000L
        const val PROGRESSIVE_TRANSCODE_SOURCE_BITRATE_BPS = 400_000L
        const val PROGRESSIVE_MAX_SOURCE_BYTES = 45_000_000L
        const val PROGRESSIVE_DIRECT_SIZE_LIMIT_BYTES = 52_000_000L
        /**
         * Only "cancelled" is treated as terminal. Failed tasks can still be re-marked as failed
         * or re-resolved.
         */
        val TERMINAL_STATES = setOf("cancelled")
        val CANDIDATE_SELECTION_PLAN_KEYS = setOf(
            "directCandidateIds",
            "probeCandidateIds",
            "transcodeCandidateIds",
            "rejectedCandidateIds"
        )
        val SHA256_PATTERN = "^[0-9a-f]{64}$".toRegex()
        val timestampFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
        val stateTransitions = mapOf(
            "created" to setOf("resolving", "cancelled", "failed"),
            "resolving" to setOf("probing", "needsReresolve", "cancelled", "failed"),
            "probing" to setOf("waitingForNetwork", "downloading", "needsReresolve", "cancelled", "failed"),
            "downloading" to setOf("waitingForNetwork", "verifying", "needsReresolve", "cancelled", "failed"),
            "verifying" to setOf("downloading", "remuxing", "transcoding", "preparingCover", "ready", "cancelled", "failed"),
            "transcoding" to setOf("verifying", "cancelled", "failed"),
            "preparingCover" to setOf("ready", "cancelled", "failed"),
            "failed" to setOf("resolving", "probing", "downloading", "verifying", "remuxing", "transcoding", "preparingCover", "cancelled")
        )
        val stateActions = mapOf(
            "resolving" to "resolve", "probing" to "probe",
            "downloading" to "download", "verifying" to "verify",
            "transcoding" to "transcode", "preparingCover" to "cover", "ready" to "none", "failed" to "none"
        )
    }
}
