package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.CaptureArtifactStore

/**
 * Contexts live only in this in-memory map. A missing entry can be rebuilt by rehydrateContext.
 */
class WebMediaCaptureNativeContextVault(
    private val clock: () -> Long = System::currentTimeMillis
) {
    /** A registered native request context of one task, with its scoped cookie store. */
    data class Entry(
        private val taskId: String,
        val descriptor: WebMediaCaptureDescriptor,
        val requestContext: RequestContext,
        val cookieStore: CookieStore
    ) {
        /**
         * Prints only the task id and candidate count, leaving out the request context and cookie
         * store.
         */
        override fun toString(): String =
            "WebMediaCaptureNativeContextVault.Entry(taskId=" + taskId + ", descriptor=" + descriptor.candidates.size +
                " candidates)"
    }

    private val contexts = mutableMapOf<String, Entry>()

    @Synchronized
    fun registerContext(
        contextRef: String,
        taskId: String,
        descriptor: WebMediaCaptureDescriptor,
        requestContext: RequestContext,
        cookieStore: CookieStore
    ) {
        // The context reference must pass the same format check as a task id.
        require(CaptureArtifactStore.artifactPaths.isValidTaskId(contextRef)) { "Invalid context reference" }
        require(CaptureArtifactStore.artifactPaths.isValidTaskId(taskId)) { "Invalid task id" }
        // Contexts that are already expired are refused at registration.
        require(requestContext.expiresAtEpochMs > clock.invoke()) { "Expired request context" }
        // Entries are never overwritten; registering the same reference twice throws.
        check(contexts.putIfAbsent(
            contextRef,
            Entry(taskId, descriptor, requestContext, cookieStore)
        ) == null) { "Request context already exists" }
    }

    @Synchronized
    fun removeContext(contextRef: String): Boolean =
        contexts.remove(contextRef) != null

    @Synchronized
    fun getContext(contextRef: String): Entry? {
        val context = contexts[contextRef] ?: return null
        // Expired entries are removed lazily on read. An expiry equal to now counts as expired.
        if (context.requestContext.expiresAtEpochMs <= clock.invoke()) {
            contexts.remove(contextRef)
            return null
        }
        return context
    }
}
