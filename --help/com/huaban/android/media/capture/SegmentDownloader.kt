package com.huaban.android.media.capture

import com.huaban.android.media.capture.persistence.CaptureArtifactStore
import java.security.MessageDigest

/**
 * Downloads one HLS or DASH segment into the task's artifact directory. A segment already
 * committed by an earlier run is reused, so a resumed task only fetches what is missing.
 */
internal class SegmentDownloader(
    private val transport: FileDownloadModule,
    private val fileStore: CaptureArtifactStore,
    private val segmentBudget: Long = 200_000_000L,
) {
    fun download(
        taskId: String,
        request: SegmentRequest,
        requestContext: RequestContext,
        cookieStore: CookieStore,
    ): SegmentDownloadResult {
        val existing = fileStore.taskArtifactFile(taskId, request.relativePath)
        if (existing.isFile && existing.length() > 0L) {
            return SegmentDownloadResult(existing, existing.length(), sha256Of(existing.readBytes()), true)
        }
        val partial = fileStore.partialArtifactFile(taskId, request.relativePath)
        if (partial.exists()) check(partial.delete()) { "Unable to clear stale segment partial" }
        val digest = MessageDigest.getInstance("SHA-256")
        val range = request.byteRange
        val byteCount = transport.fetch(
            request.url,
            requestContext,
            cookieStore,
            true,
            range?.start,
            range?.endInclusive,
        ) { response ->
            val expectedCode = if (range != null) 206 else 200
            if (response.code != expectedCode) {
                throw WebMediaCaptureHttpStatusException(response.code, "Invalid segment response status: code=${response.code}")
            }
            val body = response.body ?: throw IllegalStateException("Missing segment response body")
            var total = 0L
            fileStore.createPartialArtifact(taskId, request.relativePath).use { output ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        total += read
                        require(total <= segmentBudget) { "Segment exceeds byte budget" }
                        digest.update(buffer, 0, read)
                        output.writeBytes(buffer, 0, read)
                    }
                }
                output.forceToDisk()
            }
            require(total > 0L) { "Empty segment response" }
            require(range == null || total == range.endInclusive - range.start + 1) { "Segment length mismatch" }
            total
        }
        val artifact = fileStore.commitArtifact(taskId, request.relativePath)
        return SegmentDownloadResult(artifact, byteCount, digest.digest().toHex(), false)
    }

    private fun sha256Of(bytes: ByteArray): String = MessageDigest.getInstance("SHA-256").digest(bytes).toHex()

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
