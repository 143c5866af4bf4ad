package com.huaban.android.media.capture

import android.content.Context
import android.content.pm.ApplicationInfo
import android.webkit.CookieManager
import com.ixsatix.gnb.models.GNBHuaBanWebMediaErrorModel
import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel
import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import com.huaban.android.media.capture.persistence.storageRootUnder
import com.huaban.android.media.capture.persistence.WebMediaCaptureDatabase
import com.huaban.android.media.capture.persistence.WebMediaCaptureRepository
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal object WebMediaCaptureProvider {
    @Volatile
    private var instance: WebMediaCaptureCoordinator? = null
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun getInstance(context: Context): WebMediaCaptureCoordinator {
        instance?.let { return it }
        return synchronized(this) {
            var coordinator = instance
            if (coordinator == null) {
                val applicationContext = context.applicationContext
                // Set before any component is built, from the app's debuggable flag.
                CaptureFlags.INSTANCE.setEnabled((applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                val database = WebMediaCaptureDatabase.getDatabase(applicationContext)
                val fileStore = CaptureArtifactStore(applicationContext.filesDir.storageRootUnder())
                val repository = WebMediaCaptureRepository(database.captureDao(), fileStore)
                val contextVault = WebMediaCaptureNativeContextVault()
                val bridge = RustMediaBridge.factory.create()
                val validator = RustDescriptorValidator(bridge, true)
                val transport = WebMediaCaptureRoutingTransport(MediaUrlPolicy(bridge, emptySet(), true), applicationContext)
                val segmentDownloader = SegmentDownloader(transport, fileStore)
                val progressiveDownloader = ProgressiveDownloader(transport, fileStore)
                // A separate instance passed to the executor as transcodeDownloader. Only it gets the
                // 500_000_000L argument.
                val liveProgressiveDownloader = ProgressiveDownloader(
                    transport,
                    fileStore,
                    500_000_000L,
                )
                val progressiveTranscoder = WebMediaCaptureTranscoder(fileStore)
                val commandRemuxer = CommandRemuxer()
                val remuxer = MediaRemuxer2(fileStore, commandRemuxer)
                val coverExtractor = CoverArtifactService(fileStore, VideoCoverExtractor)
                val resolver = WebMediaCaptureJobScheduler(applicationContext)
                val manager = WebMediaCaptureManager(
                    repository = repository,
                    contextVault = contextVault,
                    descriptorPolicy = validator,
                    scheduler = resolver,
                    rehydratedCookieStore = CookieStore(::cookieFor),
                )
                // All executors share one repository, context vault, bridge and file store. The
                // remuxer doubles as cleanupHandler.
                coordinator = WebMediaCaptureCoordinator(
                    repository = repository,
                    manager = manager,
                    scheduler = resolver,
                    fileStore = fileStore,
                    contextVault = contextVault,
                    progressiveExecutor = WebMediaCaptureProgressiveExecutor(
                        repository = repository,
                        contextVault = contextVault,
                        rustCore = bridge,
                        downloader = progressiveDownloader,
                        coverGenerator = coverExtractor,
                        transcoder = progressiveTranscoder,
                        transcodeDownloader = liveProgressiveDownloader,
                        fileStore = fileStore,
                        true,
                    ),
                    hlsExecutor = WebMediaCaptureHlsSegmentExecutor(
                        repository,
                        contextVault,
                        bridge,
                        transport,
                        segmentDownloader,
                        remuxer,
                        coverExtractor,
                        true,
                    ),
                    dashExecutor = WebMediaCaptureDashSegmentExecutor(
                        repository,
                        contextVault,
                        bridge,
                        transport,
                        segmentDownloader,
                        remuxer,
                        coverExtractor,
                        true,
                    ),
                    cleanupHandler = remuxer,
                )
                // The volatile field is written only after the coordinator is fully built, so the
                // unlocked fast path never returns a half-built one.
                instance = coordinator
            }
            // Runs on the single background thread. A second entry into this block queues it
            // again, but the started flag makes resume run at most once.
            executor.execute {
                coordinator.resumeUnfinishedTasks()
            }
            coordinator
        }
    }

    private fun cookieFor(url: String): String? {
        val manager = CookieManager.getInstance()
        return manager.getCookie(url)
    }

    class WebMediaCaptureCoordinator internal constructor(
        val repository: WebMediaCaptureRepository,
        val manager: WebMediaCaptureManager,
        private val scheduler: CaptureResolver,
        private val fileStore: CaptureArtifactStore,
        private val contextVault: WebMediaCaptureNativeContextVault,
        private val progressiveExecutor: WebMediaCaptureProgressiveExecutor,
        private val hlsExecutor: WebMediaCaptureHlsSegmentExecutor,
        private val dashExecutor: WebMediaCaptureDashSegmentExecutor,
        private val cleanupHandler: MediaRemuxer2?,
    ) {
        private val bindings = ConcurrentHashMap<String, PinBinding>()
        private val latches = ConcurrentHashMap<String, CountDownLatch>()
        private val started = AtomicBoolean(false)

        /**
         * Persisted first, so the stored binding exists before the in-memory entry does.
         */
        fun bindTask(taskId: String, binding: PinBinding) {
            repository.recordPinBinding(taskId, binding.boardId, binding.link, binding.text)
            bindings[taskId] = binding
        }

        @Synchronized
        fun cancelTask(taskId: String): Boolean {
            val task = repository.getTaskModel(taskId) ?: return false
            if (task.state in cancelledStates) return false
            repository.getJobs(taskId).forEach { job ->
                if (!scheduler.isValid(WebMediaCaptureScheduledJob(taskId, job.jobKind, job.schedulerType, job.osJobId, job.stage))) {
                    return false
                }
            }
            // A null handler does not block the cancel; only an explicit false from cancel does.
            if (cleanupHandler?.cancel(taskId) == false) return false
            var mustReconcile = task.state == "remuxing" || task.stage == "remux"
            // Up to eight optimistic attempts, and any() stops at the first write that lands. The
            // return statements inside the lambda leave cancelTask itself, because any() is
            // inline. A task deleted meanwhile aborts and reports false, and so does one another
            // caller has already cancelled.
            val resolved = (0 until 8).any { _ ->
                val current = repository.getTaskModel(taskId) ?: return cleanupTask(taskId)
                if (current.state in cancelledStates) return if (current.state == "cancelled") false else cleanupTask(taskId)
                mustReconcile = mustReconcile || current.state == "remuxing" || current.stage == "remux"
                val cancelled = current.copy(
                    state = "cancelled",
                    stage = "cleanup",
                    retryable = false,
                    requiresUserAction = "none",
                    error = null,
                    updatedAt = currentTimestamp(),
                )
                repository.updateIfUnchanged(current.updatedAt, cancelled)
            }
            if (!resolved) return cleanupTask(taskId)
            if (mustReconcile) {
                // Waits at most 30 s for a running executeTask to count down its latch, and the
                // wait's result is not checked. Afterwards a latch still in the map means the run
                // has not finished.
                latches[taskId]?.await(30000L, TimeUnit.MILLISECONDS)
            }
            // Work files and "remuxed" artifacts are always removed, and abort follows only when
            // no execution is still running.
            markRemuxed(taskId, !latches.containsKey(taskId))
            return true
        }

        /**
         * Terminal states are left alone. If the row changed since the read, the update is dropped
         * without any signal.
         */
        fun failTask(taskId: String, errorCode: String, errorStage: String, errorMessage: String) {
            val task = repository.getTaskModel(taskId) ?: return
            if (task.state == "ready" || task.state == "cancelled" || task.state == "failed") {
                return
            }
            // ISO_INSTANT leaves out the fraction when the milliseconds are zero, unlike
            // currentTimestamp.
            val timestamp = Instant.ofEpochMilli(System.currentTimeMillis())
                .atZone(ZoneOffset.UTC)
                .format(DateTimeFormatter.ISO_INSTANT)
            val errorId = UUID.randomUUID().toString()
            val failed = task.copy(
                state = "failed",
                stage = errorStage,
                retryable = false,
                requiresUserAction = "none",
                error = GNBHuaBanWebMediaErrorModel(
                    code = errorCode,
                    stage = errorStage,
                    retryable = false,
                    messageKey = errorMessage,
                    diagnosisId = errorId,
                ),
                updatedAt = timestamp,
            )
            repository.updateIfUnchanged(task.updatedAt, failed)
        }

        fun getTaskOutputPaths(taskId: String): Map<String, Any?>? {
            val task = repository.getTaskModel(taskId) ?: return null
            if (task.state != "ready") return null
            // Null unless the task is ready and its final video artifact exists. The cover is
            // optional and maps to null when absent.
            val video = repository.getArtifacts(taskId).find { it.artifactId == task.finalVideoArtifactId } ?: return null
            val cover = repository.getArtifacts(taskId).find { it.artifactId == task.coverArtifactId }
            val paths = mapOf<String, Any?>(
                "videoPath" to fileStore.taskArtifactFile(taskId, video.relativePath).absolutePath,
                "coverPath" to cover?.let { fileStore.taskArtifactFile(taskId, it.relativePath).absolutePath },
                "durationMs" to task.durationMs,
                "width" to task.width,
                "height" to task.height,
                "hasAudio" to task.hasAudio,
            )
            return paths
        }

        /**
         * Always false, so cancel paths can return it directly as the failed result.
         */
        private fun cleanupTask(taskId: String): Boolean {
            cleanupHandler?.abort(taskId)
            return false
        }

        private fun markRemuxed(taskId: String, succeeded: Boolean) {
            cleanupHandler?.clearWorkFiles(taskId)
            repository.cleanupArtifacts(taskId, "remuxed")
            if (succeeded) {
                cleanupHandler?.abort(taskId)
            }
        }

        /**
         * Each task is isolated by runCatching, so one failure does not stop the rest. ready,
         * failed, cancelled and needsReresolve tasks are skipped.
         */
        fun resumeUnfinishedTasks() {
            if (!started.compareAndSet(false, true)) return
            repository.getTaskModels().forEach { task ->
                runCatching {
                    when (task.state) {
                        in activeStates -> recoverPendingTask(task)
                        in processingStates -> recoverProcessingTask(task)
                    }
                }
            }
        }

        private fun recoverPendingTask(task: GNBHuaBanWebMediaTaskModel) {
            repository.getJobs(task.taskId).forEach { job ->
                runCatching {
                    scheduler.isValid(
                        WebMediaCaptureScheduledJob(
                            task.taskId,
                            job.jobKind,
                            job.schedulerType,
                            job.osJobId,
                            job.stage,
                        ),
                    )
                }
                repository.hasJob(task.taskId, job.jobKind)
            }
            // An exception from rehydrateContext counts as false. The stored context is then
            // dropped and the task goes back to re-resolve.
            if (runCatching { manager.rehydrateContext(task.taskId) }.getOrDefault(false)) {
                // A created task never started, so it runs fresh. Any other active state was
                // interrupted: it is first marked failed with retry, then executed again. failed
                // is not a settled state, so executeTask starts it over.
                if (task.state == "created") {
                    runCatching { executeTask(task.taskId) }
                } else {
                    runCatching { failInterruptedTask(task) }
                        .onSuccess { runCatching { executeTask(it.taskId) } }
                        .onFailure {
                            // Marking the failure throws if the row changed meanwhile. The task
                            // then falls back to re-resolve.
                            repository.deleteContextForTask(task.taskId)
                            reresolveTask(task)
                        }
                }
            } else {
                repository.deleteContextForTask(task.taskId)
                reresolveTask(task)
            }
        }

        private fun recoverProcessingTask(task: GNBHuaBanWebMediaTaskModel) {
            repository.getJobs(task.taskId).forEach { job ->
                runCatching {
                    scheduler.isValid(
                        WebMediaCaptureScheduledJob(
                            task.taskId,
                            job.jobKind,
                            job.schedulerType,
                            job.osJobId,
                            job.stage,
                        ),
                    )
                }
                repository.hasJob(task.taskId, job.jobKind)
            }
            runCatching { executeTask(task.taskId) }
        }

        /**
         * A task already in needsReresolve is returned untouched. Otherwise this throws if any
         * scheduled job fails isValid or the row changed concurrently. Callers must expect either
         * exception.
         */
        private fun reresolveTask(task: GNBHuaBanWebMediaTaskModel): GNBHuaBanWebMediaTaskModel {
            if (task.state == "needsReresolve") return task
            repository.deleteContextForTask(task.taskId)
            val current = repository.getTaskModel(task.taskId) ?: task
            val recovering = if (current.state == "needsReresolve") current else {
            val jobs = repository.getJobs(task.taskId)
            if (jobs.any { job ->
                    !scheduler.isValid(
                        WebMediaCaptureScheduledJob(task.taskId, job.jobKind, job.schedulerType, job.osJobId, job.stage),
                    )
                }
            ) {
                throw IllegalStateException("Unable to cancel stale capture job")
            }
            val recovering = current.copy(
                state = "needsReresolve",
                stage = "resolve",
                retryable = true,
                requiresUserAction = "reresolve",
                error = null,
                updatedAt = currentTimestamp(),
            )
            if (!repository.updateIfUnchanged(current.updatedAt, recovering)) {
                throw IllegalStateException("Capture task changed while marking re-resolve")
            }
            jobs.forEach { job -> repository.hasJob(task.taskId, job.jobKind) }
            recovering
            }
            return recovering
        }

        /**
         * The stage stays as it was. Only the state, the recovery fields and a retryable UNKNOWN
         * error change.
         */
        private fun failInterruptedTask(task: GNBHuaBanWebMediaTaskModel): GNBHuaBanWebMediaTaskModel {
            val errorId = UUID.randomUUID().toString()
            val failed = task.copy(
                state = "failed",
                retryable = true,
                requiresUserAction = "retry",
                error = GNBHuaBanWebMediaErrorModel(
                    code = "UNKNOWN",
                    stage = "none",
                    retryable = true,
                    messageKey = "web_media.error.unknown",
                    diagnosisId = errorId,
                ),
                updatedAt = currentTimestamp(),
            )
            if (!repository.updateIfUnchanged(task.updatedAt, failed)) {
                throw IllegalStateException("Capture task changed while marking interrupted failure")
            }
            return failed
        }

        fun executeTask(taskId: String): GNBHuaBanWebMediaTaskModel {
            val latch = CountDownLatch(1)
            // Only one execution per taskId can run at once, and a second caller gets
            // IllegalStateException. The latch also lets cancelTask wait for this run to finish.
            if (latches.putIfAbsent(taskId, latch) != null) {
                throw IllegalStateException("Task is already executing")
            }
            try {
                val task = repository.getTaskModel(taskId) ?: throw IllegalArgumentException("Unknown capture task")
                // failed is not settled, so a failed task runs again from its candidates.
                if (task.state in settledStates) return task
                // Resuming uses only the selected candidate, with no fallback by position, since
                // work is already under way for it.
                if (task.state in processingStates) {
                    val candidateId = task.selectedCandidateId ?: error("Capture task has no selected candidate")
                    val candidate = repository.getCandidates(taskId).firstOrNull { it.candidateId == candidateId }
                        ?: error("Capture task has no selected candidate")
                    return when (candidate.sourceType) {
                        "hls" -> hlsExecutor.resume(taskId)
                        "dash" -> dashExecutor.resumeLocally(taskId)
                        "progressive" -> progressiveExecutor.resumeLocally(taskId)
                        else -> error("Unsupported capture candidate")
                    }
                }
                // Without a stored request context the task is re-resolved instead of executed.
                if (repository.getTask(taskId)?.requestContextRef?.let(contextVault::getContext) == null) {
                    return reresolveTask(task)
                }
                val candidates = repository.getCandidates(taskId)
                // The selected candidate wins. Otherwise the lowest position is used, and an empty
                // candidate list is an error.
                val candidate = candidates.firstOrNull { it.candidateId == task.selectedCandidateId }
                    ?: candidates.minByOrNull { it.position }
                    ?: error("Capture task has no candidates")
                when (candidate.sourceType) {
                    "hls" -> hlsExecutor.execute(taskId)
                    "dash" -> dashExecutor.execute(taskId)
                    "progressive" -> progressiveExecutor.execute(taskId)
                    else -> error("Unsupported capture candidate")
                }
                // Re-read from the repository, because the executors record their result there.
                return repository.getTaskModel(taskId) ?: error("Capture task disappeared")
            } finally {
                latches.remove(taskId, latch)
                latch.countDown()
                if (repository.getTaskModel(taskId)?.state == "cancelled") {
                    markRemuxed(taskId, true)
                }
            }
        }

        /**
         * A new formatter on each call, because SimpleDateFormat is not thread-safe. Milliseconds
         * always take three digits, e.g. 12:00:00.005Z.
         */
        private fun currentTimestamp(): String {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            return formatter.format(Date())
        }

        companion object {
            /**
             * executeTask returns tasks in these states without doing work.
             */
            private val settledStates = setOf("ready", "cancelled", "needsReresolve")
            private val activeStates = setOf("created", "resolving", "probing", "waitingForNetwork", "downloading")
            private val processingStates = setOf("verifying", "remuxing", "transcoding", "preparingCover")
            private val cancelledStates = setOf("cancelled")
        }
    }
}
