package com.huaban.android.media.capture

import com.ixsatix.gnb.models.GNBHuaBanWebMediaTaskModel
import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import com.huaban.android.media.capture.persistence.WebMediaCaptureRepository
import java.net.URI
import java.util.Locale
import java.util.UUID

class WebMediaCaptureManager(
    private val repository: WebMediaCaptureRepository,
    private val contextVault: WebMediaCaptureNativeContextVault,
    private val descriptorPolicy: CaptureEventListener,
    private val scheduler: CaptureResolver,
    private val rehydratedCookieStore: CookieStore,
    private val clock: () -> Long = System::currentTimeMillis
) {
    fun createTask(
        descriptorPayload: String,
        userAgent: String,
        referer: String,
        cookieStore: CookieStore
    ): GNBHuaBanWebMediaTaskModel {
        // The descriptor is parsed and checked before anything is persisted, so a bad payload
        // leaves no state behind.
        val descriptor = WebMediaCaptureDescriptor.PARSER.parse(descriptorPayload)
        descriptorPolicy.onEvent(descriptor)
        require(!userAgent.isBlank()) { "Missing native user agent" }
        require(referer == descriptor.pageUrl) { "Referer must match the validated source page" }
        val taskId = CaptureArtifactStore.artifactPaths.newTaskId()
        val contextReference = "context-${UUID.randomUUID()}"
        val createdAt = clock.invoke()
        val requestContext = RequestContext(
            pageUrl = descriptor.pageUrl,
            referer = referer,
            userAgent = userAgent,
            allowedHosts = descriptor.collectHosts(),
            createdAtEpochMs = createdAt,
            expiresAtEpochMs = Math.addExact(createdAt, CONTEXT_TTL_MILLIS)
        )
        // Cookies are only requested for URLs whose host is among the descriptor's hosts.
        val allowlistedCookieStore = CookieStore { url ->
            cookieStore.map(validateAllowedCookieUrl(url, requestContext))
        }
        var task: GNBHuaBanWebMediaTaskModel? = null
        var contextRegistered = false
        var cleanupScheduler = true
        var schedule: WebMediaCaptureScheduledJob? = null
        // Order: task row, vault context, payload, then OS job. The flags record which steps must
        // be undone on failure.
        try {
            task = repository.createTask(
                taskId = taskId,
                contextRef = contextReference,
                descriptor = descriptor
            )
            contextVault.registerContext(contextReference, taskId, descriptor, requestContext, allowlistedCookieStore)
            contextRegistered = true
            repository.updateRequestPayload(contextReference, ContextPayload(descriptorPayload, userAgent, referer).toJson())
            val scheduledJob = scheduler.resolve(taskId)
            schedule = scheduledJob
            // A mismatch goes through the same rollback as any other failure.
            require(scheduledJob.taskId == taskId) { "Scheduler task mismatch" }
            repository.recordJob(
                taskId = taskId,
                jobKind = scheduledJob.jobKind,
                schedulerType = scheduledJob.schedulerType,
                osJobId = scheduledJob.osJobId,
                stage = scheduledJob.stage
            )
            return task
        } catch (throwable: Throwable) {
            // With no job yet, cleanup proceeds. If scheduler.isValid returns false, cleanup is
            // skipped and a note is attached instead.
            cleanupScheduler = schedule?.let(scheduler::isValid) ?: true
            if (!cleanupScheduler) {
                throwable.addSuppressed(IllegalStateException("Scheduled OS job cancellation failed"))
            }
            if (cleanupScheduler) {
                if (contextRegistered) contextVault.removeContext(contextReference)
                // When a task row exists and isRetained returns false, a rollback note is
                // attached.
                val retained = task?.let { repository.isRetained(taskId) } ?: false
                if (task != null && !retained) {
                    throwable.addSuppressed(IllegalStateException("Task creation rollback failed"))
                }
            }
            // The original exception is rethrown, carrying any suppressed notes.
            throw throwable
        }
    }

    /**
     * Returns true if a live context exists. Otherwise it rebuilds one from persisted data,
     * keeping the original timestamps so the TTL is not extended. It returns false if data is
     * missing or registration fails, for example once expired.
     */
    fun rehydrateContext(taskId: String): Boolean {
        val task = repository.getTask(taskId) ?: return false
        val contextReference = task.requestContextRef ?: return false
        if (contextVault.getContext(contextReference) != null) return true
        val payloadJson = repository.getFreshPayloadJson(taskId) ?: return false
        val payload = ContextPayload.parse(payloadJson)
        val descriptor = WebMediaCaptureDescriptor.PARSER.parse(payload.descriptorPayload)
        descriptorPolicy.onEvent(descriptor)
        // Same rule as createTask: the persisted value must equal the validated page URL.
        require(payload.referer == descriptor.pageUrl) { "Persisted referer mismatch" }
        val context = repository.getFreshContext(contextReference) ?: return false
        val requestContext = RequestContext(
            pageUrl = descriptor.pageUrl,
            referer = payload.referer,
            userAgent = payload.userAgent,
            allowedHosts = descriptor.collectHosts(),
            createdAtEpochMs = context.createdAtEpochMs,
            expiresAtEpochMs = context.expiresAtEpochMs
        )
        // Uses rehydratedCookieStore, not the caller's original store, under the same host
        // allowlist.
        val cookieStore = CookieStore { url ->
            rehydratedCookieStore.map(validateAllowedCookieUrl(url, requestContext))
        }
        return runCatching {
            contextVault.registerContext(contextReference, taskId, descriptor, requestContext, cookieStore)
        }.isSuccess
    }

    /**
     * The URL must be hierarchical, http or https, without user info, and its host must be in the
     * allowlist (case-insensitive). An unparseable URL throws IllegalArgumentException. The URL is
     * returned unchanged.
     */
    private fun validateAllowedCookieUrl(url: String, requestContext: RequestContext): String {
        val uri = runCatching { URI(url) }.getOrElse {
            throw IllegalArgumentException("Invalid request URL")
        }
        require(
            !uri.isOpaque &&
                uri.scheme?.lowercase(Locale.US) in setOf("http", "https") &&
                uri.userInfo == null &&
                uri.host?.lowercase(Locale.US) in requestContext.allowedHosts
        ) { "Cookie request is outside the native host allowlist" }
        return url
    }

    private companion object {
        /**
         * 24 hours, which is 86,400,000 ms.
         */
        const val CONTEXT_TTL_MILLIS = 24L * 60L * 60L * 1000L
    }
}
