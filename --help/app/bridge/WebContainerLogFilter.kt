package app.bridge

import com.ixsatix.analytics.android.sdk.analyticsa.GdLogData

/**
 * For GDWebContainer logs, keeps only the listed attributes and replaces the message
 * with a placeholder. Other logs are left unchanged.
 */
internal fun filterWebLog(log: GdLogData) {
    // Exact module match. Other logs are returned untouched.
    if (log.module != "GDWebContainer") return
    val safeKeys = setOf(
        "association_id", "web_view_trace_id", "result", "err_code", "is_success",
        "is_preload", "did_crash", "web_core", "error_column", "error_line",
        "log_report_source", "web_container_type", "resource_package_version",
        "monitor_time", "blank_rate", "from", "mime_type", "load_id",
        "load_from_cache", "action_policy", "is_blank"
    )
    // An allowlist: any attribute not named above is dropped.
    val filtered = log.attributes.filterKeys { it in safeKeys }
    log.attributes = filtered
    // The original message is always discarded for this module.
    log.message = "WebView monitor [details omitted]"
}
