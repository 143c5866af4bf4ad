/*
 * Drives a segmented capture task through its stored state machine. execute loads the task and its
 * request context and moves the task to downloading. It then downloads every planned segment in
 * order to segments/trackN/NNNNN.seg while recording progress. finish remuxes, validates and
 * records the MP4, and completeWithCover optionally makes a cover before marking the task ready;
 * resumeLocally enters that same tail from files on disk. Every state write goes through
 * transitionTo or progressTo, which stop the run when repository.updateIfUnchanged refuses the
 * write. Any error thrown inside the try blocks marks the task failed, unless it is already in a
 * final state, and is rethrown.
 */
package com.huaban.android.media.capture

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.huaban.android.media.capture.persistence.WebMediaCaptureArtifactEntity
import com.huaban.android.media.capture.persistence.WebMediaCaptureRepository
import com.ixsatix.gnb.models.GNBHuaBanWebMediaErrorModel
import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Shared run of the segmented captures (HLS, DASH): fetch the manifest, let the Rust core plan the
 * tracks, download every segment, join and remux the tracks into one MP4, validate it, make the
 * cover. Subclasses say which candidates they take and how their manifest is planned.
 */
internal abstract class WebMediaCaptureSegmentExecutor(
    protected val repository: WebMediaCaptureRepository,
    private val contextVault: WebMediaCaptureNativeContextVault,
    protected val bridge: ResolverBridge,
    private val transport: FileDownloadModule,
    private val segmentDownloader: SegmentDownloader,
    private val remuxer: MediaRemuxer2,
    private val coverGenerator: CoverArtifactService?,
    protected val strict: Boolean,
    private val clock: () -> Long = System::currentTimeMillis,
    protected val gson: Gson = Gson(),
) {
    /** The source type this executor captures, "hls" or "dash". */
    protected abstract val sourceType: String

    /** Tracks (each an ordered list of segment URLs, init segment first) for one candidate. */
    protected abstract fun planTracks(
        candidate: WebMediaCaptureNativeCandidate,
        context: WebMediaCaptureNativeContextVault.Entry,
    ): List<List<String>>

    /**
     * An unknown task or a missing or expired context throws before the try, so those cases are
     * not recorded as failures.
     */
    fun execute(taskId: String): GNBHuaBanWebMediaTaskModel {
        var task = repository.getTaskModel(taskId) ?: throw IllegalArgumentException("Unknown $sourceType task")
        val contextRef = repository.getTask(taskId)?.requestContextRef
            ?: throw IllegalArgumentException("Missing native request context")
        val context = contextVault.getContext(contextRef)
            ?: throw IllegalStateException("Expired native request context")
        try {
            // Only a task still in created walks through resolving and probing; a rerun keeps its
            // stored state.
            if (task.state == "created") {
                task = transitionTo(task, "resolving")
                task = transitionTo(task, "probing")
            }
            // The stored selected candidate is used first; otherwise the lowest-index candidate of
            // this executor's source type is taken. A stored candidate of another type fails the
            // require below.
            val candidate = context.descriptor.candidates.firstOrNull { it.candidateId == task.selectedCandidateId }
                ?: context.descriptor.candidates.filter { it.sourceType == sourceType }.minByOrNull { it.index }
                ?: throw IllegalArgumentException("No $sourceType candidate")
            require(candidate.sourceType == sourceType) { "Selected candidate is not $sourceType" }
            // Skipped when the task is already downloading, because downloading is not listed as a
            // next state of itself.
            if (task.state != "downloading") {
                task = transitionTo(task, "downloading", selectedCandidateId = candidate.candidateId)
            }
            val tracks = planTracks(candidate, context)
            require(tracks.isNotEmpty() && tracks.all { it.isNotEmpty() }) { "Empty $sourceType plan" }
            val total = tracks.sumOf { it.size }
            var done = 0
            var bytes = 0L
            // Segments download one at a time in plan order, and each result is written as
            // progress. Example: 2 tracks of 5 segments give 0.1, 0.2 … 1.0. Reused segments count
            // their bytes too, so a rerun rebuilds the total from disk.
            val files = tracks.mapIndexed { trackIndex, urls ->
                urls.mapIndexed { index, url ->
                    val result = segmentDownloader.download(
                        taskId,
                        SegmentRequest(url, segmentPath(trackIndex, index), null),
                        context.requestContext,
                        context.cookieStore,
                    )
                    done++
                    bytes += result.byteCount
                    task = progressTo(task, bytes, done.toDouble() / total)
                    result.artifact
                }
            }
            // Passes through verifying because downloading cannot move straight to remuxing.
            task = transitionTo(task, "verifying", bytesCompleted = bytes, progress = 1.0)
            return finish(taskId, transitionTo(task, "remuxing"), files)
        } catch (error: Throwable) {
            // The failure is recorded, then rethrown unchanged.
            handleFailure(taskId, task, error)
            throw error
        }
    }

    /**
     * Continues a task whose segments are all on disk: remuxes them unless the remuxed video is
     * already recorded, then makes the cover.
     */
    fun resumeLocally(taskId: String): GNBHuaBanWebMediaTaskModel {
        var task = repository.getTaskModel(taskId) ?: throw IllegalArgumentException("Unknown $sourceType task")
        try {
            // If a remuxed artifact is already recorded, only the cover and the move to ready are
            // left.
            val remuxed = repository.getArtifacts(taskId).firstOrNull { it.kind == "remuxed" }
            if (remuxed != null) return completeWithCover(taskId, task, remuxed.artifactId, remuxed.relativePath, remuxed.durationMs)
            val segmentRoot = File(remuxer.taskDir(taskId), "segments")
            // Segment files sort by name; the five-digit zero-padded index keeps name order equal
            // to download order. A missing folder gives an empty list.
            val files = segmentRoot.listFiles { file -> file.isDirectory }.orEmpty().sortedBy { it.name }
                .map { track -> track.listFiles { file -> file.isFile && file.name.endsWith(".seg") }.orEmpty().sortedBy { it.name } }
            // No track folders, or a track with no .seg files, ends the resume as a failure.
            require(files.isNotEmpty() && files.all { it.isNotEmpty() }) { "No downloaded segments to resume" }
            // The transition table lets only failed or verifying enter remuxing; other states fail
            // the check.
            if (task.state != "remuxing") task = transitionTo(task, "remuxing")
            return finish(taskId, task, files)
        } catch (error: Throwable) {
            handleFailure(taskId, task, error)
            throw error
        }
    }

    /**
     * Expects a task in remuxing. remuxing may only move to verifying, so validation runs as its
     * own state.
     */
    private fun finish(taskId: String, remuxing: GNBHuaBanWebMediaTaskModel, tracks: List<List<File>>): GNBHuaBanWebMediaTaskModel {
        var task = remuxing
        val output = remuxer.remux(taskId, tracks, FINAL_PATH)
        task = transitionTo(task, "verifying")
        // The validator's hash and duration go into the artifact record and the final task.
        val outcome = FinalMediaValidator.validate(bridge, output, sourceType, gson)
        // The id depends only on the task id, so every run of a task uses the same artifact id.
        val artifactId = "$taskId-remuxed"
        repository.addArtifact(
            WebMediaCaptureArtifactEntity(
                artifactId = artifactId,
                taskId = taskId,
                kind = "remuxed",
                relativePath = FINAL_PATH,
                sizeBytes = output.length(),
                sha256 = outcome.sha256,
                modifiedAt = timestamp(),
                mimeType = "video/mp4",
                videoCodec = null,
                audioCodec = null,
                width = null,
                height = null,
                durationMs = outcome.durationMs,
                hasAudio = null,
                createdAt = task.createdAt,
                verifiedAt = timestamp(),
                cleanupState = "retained",
            )
        )
        // Work files are removed only after the artifact is recorded; a failure earlier keeps them
        // on disk.
        remuxer.clearWorkFiles(taskId)
        return completeWithCover(taskId, task, artifactId, FINAL_PATH, outcome.durationMs)
    }

    private fun completeWithCover(
        taskId: String,
        current: GNBHuaBanWebMediaTaskModel,
        artifactId: String,
        relativePath: String,
        durationMs: Long?,
    ): GNBHuaBanWebMediaTaskModel {
        var task = current
        // Without a cover generator, the task goes from its current state straight to ready with a
        // null coverArtifactId.
        val coverArtifactId = coverGenerator?.let {
            // A task already in preparingCover is not moved again.
            if (task.state != "preparingCover") task = transitionTo(task, "preparingCover")
            CoverFactory.generateCoverFromVideo(it, repository, taskId, relativePath, task.createdAt, timestamp())
        }
        // The remuxed MP4 is recorded as both the source and the final video.
        return transitionTo(
            task,
            "ready",
            sourceArtifactId = artifactId,
            finalVideoArtifactId = artifactId,
            coverArtifactId = coverArtifactId,
            durationMs = durationMs,
            progress = 1.0,
        )
    }

    /** Fetches a manifest body through the task's transport. */
    protected fun fetchManifest(url: String, context: WebMediaCaptureNativeContextVault.Entry): String =
        transport.fetch(url, context.requestContext, context.cookieStore, true) { response ->
            if (response.code != 200) {
                // Only 200 is accepted; the transport has already followed any redirects.
                throw WebMediaCaptureHttpStatusException(response.code, "Invalid manifest response status: code=${response.code}")
            }
            val body = response.body ?: throw IOException("Missing manifest body")
            // Reads at most MAX_MANIFEST_BYTES (4,000,000) and fails past that.
            val bytes = BoundedBodyReader.readBounded(body, MAX_MANIFEST_BYTES, "Manifest exceeds byte budget")
            // The charset comes from Content-Type when it gives one, otherwise UTF-8.
            String(bytes, body.contentType()?.charset() ?: Charsets.UTF_8)
        }

    /** Reads {"tracks":[{"initSegmentUrl":..., "segments":["url", ...]}]} as planned by the Rust core. */
    protected fun parsePlan(planJson: String): List<List<String>> {
        // An empty string from the bridge means planning failed.
        require(planJson.isNotEmpty()) { "Rust $sourceType plan failed" }
        val plan = gson.fromJson(planJson, JsonObject::class.java)
        return plan.getAsJsonArray("tracks").map { element ->
            val track = element.asJsonObject
            buildList {
                // A present, non-null initSegmentUrl becomes the track's first entry; otherwise
                // the track holds only its segments.
                track.get("initSegmentUrl")?.takeUnless { it.isJsonNull }?.let { add(it.asString) }
                track.getAsJsonArray("segments").forEach { add(it.asString) }
            }
        }
    }

    /**
     * The allowed hosts go to the bridge as a JSON array of strings.
     */
    protected fun allowedHostsJson(context: WebMediaCaptureNativeContextVault.Entry): String =
        gson.toJson(context.requestContext.allowedHosts.toList())

    private fun handleFailure(taskId: String, fallback: GNBHuaBanWebMediaTaskModel, error: Throwable) {
        // Rereads the task so the failure is written over the latest stored state; the in-memory
        // copy is used only if that read finds nothing.
        val task = repository.getTaskModel(taskId) ?: fallback
        // Tasks in a final state, or already failed, are left as they are.
        if (task.state == "cancelled" || task.state == "ready" || task.state == "failed") return
        // Only an IOException is marked retryable, with the network error code and a retry action;
        // every other error gets UNKNOWN and no user action.
        val failed = task.copy(
            state = "failed",
            retryable = error is IOException,
            requiresUserAction = if (error is IOException) "retry" else "none",
            error = GNBHuaBanWebMediaErrorModel(
                code = if (error is IOException) "DOWNLOAD_NETWORK_FAILED" else "UNKNOWN",
                stage = task.stage,
                retryable = error is IOException,
                messageKey = if (error is IOException) "web_media.error.download_network" else "web_media.error.unknown",
                diagnosisId = UUID.randomUUID().toString(),
            ),
            updatedAt = timestamp(),
        )
        // The result is ignored: if the refused write leaves the stored task unchanged, the
        // failure is not recorded, but the error is still rethrown.
        repository.updateIfUnchanged(task.updatedAt, failed)
    }

    /**
     * Records progress without a state change, under the same write check as transitionTo.
     */
    private fun progressTo(task: GNBHuaBanWebMediaTaskModel, bytes: Long, progress: Double): GNBHuaBanWebMediaTaskModel {
        val updated = task.copy(bytesCompleted = bytes, progress = progress, updatedAt = timestamp())
        check(repository.updateIfUnchanged(task.updatedAt, updated)) { "Segment task state conflict" }
        return updated
    }

    private fun transitionTo(
        task: GNBHuaBanWebMediaTaskModel,
        state: String,
        selectedCandidateId: String? = task.selectedCandidateId,
        sourceArtifactId: String? = task.sourceArtifactId,
        finalVideoArtifactId: String? = task.finalVideoArtifactId,
        coverArtifactId: String? = task.coverArtifactId,
        durationMs: Long? = task.durationMs?.toLong(),
        bytesCompleted: Long = task.bytesCompleted.toLong(),
        progress: Double = task.progress.toDouble(),
    ): GNBHuaBanWebMediaTaskModel {
        // ready and cancelled have no entry in the table, so no transition out of them passes.
        require(state in transitions[task.state].orEmpty()) { "Invalid $sourceType task transition" }
        val now = timestamp()
        // Leaving failed adds one to retryCount. Every transition clears the error and retry
        // fields and stamps updatedAt, and reaching ready also sets completedAt.
        val updated = task.copy(
            state = state,
            stage = stages.getValue(state),
            progress = progress,
            bytesCompleted = bytesCompleted,
            selectedCandidateId = selectedCandidateId,
            sourceArtifactId = sourceArtifactId,
            finalVideoArtifactId = finalVideoArtifactId,
            coverArtifactId = coverArtifactId,
            durationMs = durationMs,
            retryCount = if (task.state == "failed") task.retryCount.toInt() + 1 else task.retryCount,
            retryable = false,
            requiresUserAction = "none",
            error = null,
            updatedAt = now,
            completedAt = if (state == "ready") now else task.completedAt,
        )
        // The previous updatedAt is passed with the write; a false result ends the run with a
        // conflict error.
        check(repository.updateIfUnchanged(task.updatedAt, updated)) { "Segment task state conflict" }
        return updated
    }

    /**
     * The shared SimpleDateFormat is not thread-safe, so each use holds its lock.
     */
    private fun timestamp(): String = synchronized(timestampFormat) { timestampFormat.format(Date(clock())) }

    /**
     * Example: track 1, index 7 gives segments/track1/00007.seg.
     */
    private fun segmentPath(track: Int, index: Int): String = "segments/track$track/%05d.seg".format(Locale.US, index)

    protected companion object {
        const val FINAL_PATH = "final/remuxed.mp4"
        const val MAX_MANIFEST_BYTES = 4_000_000L
        // UTC timestamps with milliseconds, shared by every instance.
        val timestampFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Maps each state to its allowed next states. failed can return to any working state, and
        // verifying can go back to downloading.
        val transitions = mapOf(
            "created" to setOf("resolving", "cancelled", "failed"),
            "resolving" to setOf("probing", "cancelled", "failed"),
            "probing" to setOf("downloading", "cancelled", "failed"),
            "downloading" to setOf("verifying", "cancelled", "failed"),
            "verifying" to setOf("downloading", "remuxing", "preparingCover", "ready", "cancelled", "failed"),
            "remuxing" to setOf("verifying", "cancelled", "failed"),
            "preparingCover" to setOf("ready", "cancelled", "failed"),
            "failed" to setOf("resolving", "probing", "downloading", "verifying", "remuxing", "preparingCover", "cancelled"),
        )
        // Stage label stored with each target state; cancelled and failed have no entry here.
        val stages = mapOf(
            "resolving" to "resolve", "probing" to "probe", "downloading" to "download",
            "verifying" to "verify", "remuxing" to "remux", "preparingCover" to "cover", "ready" to "none",
        )
    }
}
