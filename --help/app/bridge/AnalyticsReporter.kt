package app.bridge

import app.reply.BridgeReply
import com.ixsatix.analytics.android.sdk.analyticsa.GDHuabanAppWindLogUtils
import app.common.log.AppLogger

/**
 * Reporting helpers for preview image download events.
 * Handles URL masking and empty-value filtering.
 */
object AnalyticsReporter {

    fun buildStatusMap(
        status: String,
        durationMs: Long = 0,
        vararg extra: Pair<String, String>
    ): Map<String, String> = mutableMapOf("status" to status).apply {
        // A zero or negative duration is left out.
        if (durationMs > 0) put("duration_ms", durationMs.toString())
        // Extras are added after "status", so an extra "status" replaces it.
        putAll(extra)
    }

    fun emptyString(): String = ""

    private fun maskUrls(s: String): String =
        Regex("https?://\\S+").replace(s, "<url>").take(200)

    /**
     * Masks first, then drops empty values. Example: {a=x, b=""} gives "a=x".
     */
    fun formatMsg(values: Map<String, String>): String =
        values.mapValues { maskUrls(it.value) }
            .filterValues { it.isNotEmpty() }
            .map { "${it.key}=${it.value}" }
            .joinToString(";")

    /**
     * Report a preview/image-download lifecycle event.
     * Wraps the call in try/catch so tracking never crashes the app.
     */
    fun trackImageDownload(
        stageName: String,
        imageUrl: String = "",
        customParams: Map<String, String> = emptyMap(),
        errorCode: String = ""
    ) {
        try {
            val masked = formatMsg(customParams)
            GDHuabanAppWindLogUtils.huabanPreviewImageDownload(
                imageUrl, stageName, masked, maskUrls(errorCode)
            )
        } catch (t: Throwable) {
            // Tracking failures are logged and swallowed.
            AppLogger.error("HuabanPreviewImageDownloadLog", "track failed: ${t.message}")
        }
    }

    /**
     * Convenience: track a download/preview failure from a BridgeReply.
     */
    fun trackDownloadFailure(
        stageName: String,
        imageUrl: String = "",
        msg: Map<String, String> = emptyMap(),
        downloadDuration: Long = 0,
        reply: BridgeReply?,
        downloadStatus: String = "gnb_error"
    ) {
        // Keys in msg win over these defaults, because the right side of + overrides.
        val enrichedMsg = mapOf(
            "status" to "fail",
            "duration_ms" to downloadDuration.toString(),
            "error_msg" to (reply?.message ?: "")
        ) + msg
        // A null reply uses downloadStatus as the code.
        val code = reply?.code?.toString() ?: downloadStatus
        trackImageDownload(stageName, imageUrl, enrichedMsg, code)
    }

}
