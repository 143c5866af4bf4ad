package com.ixsatix.webeditor

import com.ixsatix.weboffline.GDWebOfflinePackageManager
import com.ixsatix.weboffline.GDWebOfflinePackageReadyState as OfflinePackage
import coroutine.ContinuationResumer

object WebEditorOfflinePackage {
    fun getWebEditorUrl(): String = buildOfflineUrl(host = "webeditor", path = "index.html")

    fun getMattingUrl(): String = buildOfflineUrl(host = "matting", path = "index.html")

    fun findOfflinePackage(url: String): OfflinePackage? {
        // Any exception thrown by ensureReadyForUrl is swallowed here and reported as null, the same as
        // "no package".
        return runCatching { GDWebOfflinePackageManager.ensureReadyForUrl(url) }.getOrNull()
    }

    suspend fun ensureReady(url: String): OfflinePackage {
        return ContinuationResumer.withScope { GDWebOfflinePackageManager.ensureReadyForUrl(url) }
    }

    fun isEditorUrl(url: String): Boolean {
        return url.matchesOfflineUrl(host = "webeditor", business = "editor")
    }

    private fun buildOfflineUrl(host: String, path: String): String {
        return "http://$host.offline.appcdn.example/${path.trim('/')}"
    }

    /**
     * The third check matches any scheme and host whose path contains /business/<business>/.
     */
    private fun String.matchesOfflineUrl(host: String, business: String): Boolean {
        return startsWith("http://$host.offline.appcdn.example/") ||
            startsWith("https://$host.offline.appcdn.example/") ||
            contains("/business/$business/")
    }
}
