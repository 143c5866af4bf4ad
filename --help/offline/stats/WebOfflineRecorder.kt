package offline.stats

import android.net.Uri
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.weboffline.GDWebOfflinePackageReadyState
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

object WebOfflineRecorder {
    private val records = CopyOnWriteArrayList<WebOfflineRequestRecord>()
    private val attributionIndex = OfflinePackageIndex()

    val version: String
        get() = "0.82.96"

    fun record(
        url: String?,
        category: String,
        source: String,
        hit: Boolean,
        detail: String = "",
        readyState: GDWebOfflinePackageReadyState? = null
    ) {
        // Only debug environments record anything.
        if (!EnvironmentManager.getInstance().isDebugEnvironment()) {
            return
        }
        if (url.isNullOrBlank()) {
            return
        }

        // The ready package is registered before the lookup, so this same request can already be
        // attributed to it.
        if (readyState?.ready == true) {
            attributionIndex.register(
                webViewUrl = readyState.localPath,
                businessKey = readyState.businessKey,
                version = readyState.version,
                sourcePath = readyState.source
            )
        }

        val runtimeAttribution = attributionIndex.findAttribution(url, detail)
        // Values from readyState win, and the index only fills in blanks.
        val resourcePackage = readyState?.source.orEmpty().ifBlank {
            runtimeAttribution?.sourcePath.orEmpty()
        }
        val businessPackage = readyState?.businessKey.orEmpty().ifBlank {
            runtimeAttribution?.businessKey.orEmpty()
        }
        val record = WebOfflineRequestRecord(
            timeMillis = System.currentTimeMillis(),
            category = category,
            resourceType = resolveResourceType(url),
            hit = hit,
            source = source,
            resourcePackage = resolvePackageType(resourcePackage),
            businessPackage = businessPackage,
            detail = detail,
            url = url
        )
        // Newest first, keeping at most 200 records.
        synchronized(records) {
            // Adding and trimming stay under one lock so a concurrent record or clear never leaves
            // more than 200 entries.
            records.add(0, record)
            while (records.size > 200) {
                records.removeAt(records.lastIndex)
            }
        }
    }

    fun getRecords(): List<WebOfflineRequestRecord> {
        // Callers get a copy that later records do not change.
        return records.toList()
    }

    fun clear() {
        synchronized(records) {
            records.clear()
        }
    }

    private fun resolveResourceType(url: String): String {
        if (url.startsWith("javascript:", ignoreCase = true)) {
            return "js"
        }
        if (url.startsWith("about:", ignoreCase = true)) {
            return "page"
        }

        val path = runCatching { Uri.parse(url).path.orEmpty() }.getOrDefault(url)
        // A path with no dot gives an empty extension and "other".
        val extension = path.substringAfterLast('.', "").lowercase(Locale.US)
        return when (extension) {
            "js", "mjs" -> "js"
            "css" -> "css"
            "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "bmp" -> "image"
            "html", "htm" -> "html"
            "wasm" -> "wasm"
            "mp4", "webm", "mov", "avi" -> "media"
            "ttf", "otf", "woff", "woff2", "eot" -> "font"
            else -> "other"
        }
    }

    private fun resolvePackageType(source: String): String {
        // A blank source gets no package label.
        if (source.isBlank()) {
            return ""
        }

        // The first label is for sources under /offlinePackage/default/, and the second for every
        // other non-blank source.
        return when {
            source.contains("/offlinePackage/default/") -> "内置包"
            else -> "全量包"
        }
    }
}
