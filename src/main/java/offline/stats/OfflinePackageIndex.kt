/*
 * Maps local offline-package roots to their attribution so that later request URLs can be traced
 * back to a package. register turns a ready package's local URL into a root such as
 * "/data/business/shop/versions/3/" and stores it. findAttribution then strips each given URL to a
 * path and picks the entry whose root appears in one of them. The entry list is the only shared
 * state; writes lock on it, while reads sort a snapshot copy of it.
 */
package offline.stats

import java.util.concurrent.CopyOnWriteArrayList

class OfflinePackageIndex {
    /**
     * Each local root occurs at most once, because register drops any older entry with the same
     * root before adding.
     */
    private val entries = CopyOnWriteArrayList<Entry>()

    fun register(
        webViewUrl: String?,
        businessKey: String?,
        version: String?,
        sourcePath: String?
    ) {
        // Any blank input is ignored, so a package is only indexed once all three values are
        // known.
        if (webViewUrl.isNullOrBlank() || businessKey.isNullOrBlank() || sourcePath.isNullOrBlank()) {
            return
        }

        val localRoot = resolveLocalRoot(webViewUrl, businessKey, version) ?: return
        // The lock makes the remove-then-add a single step, so two callers cannot both add the
        // same root.
        synchronized(entries) {
            entries.removeAll { it.localRoot == localRoot }
            entries.add(
                Entry(
                    localRoot = localRoot,
                    attribution = OfflinePackageAttribution(
                        sourcePath = sourcePath,
                        businessKey = businessKey
                    )
                )
            )
        }
    }

    // The longest matching local root wins, so nested package roots take precedence.
    fun findAttribution(vararg paths: String): OfflinePackageAttribution? {
        // Inputs that are not local paths become null and are dropped; if none remain, no entry
        // can match.
        val normalizedTargets = paths
            .mapNotNull { normalizeUrlPath(it) }

        return entries
            .sortedByDescending { it.localRoot.length }
            .firstOrNull { entry ->
                normalizedTargets.any { target -> target.contains(entry.localRoot) }
            }
            ?.attribution
    }

    // Returns the ".../business/<key>/versions/<version>/" prefix of the url, or null
    // when the url does not contain that layout or its version differs from the given one.
    private fun resolveLocalRoot(
        webViewUrl: String,
        businessKey: String,
        version: String?
    ): String? {
        val normalizedUrl = normalizeUrlPath(webViewUrl) ?: return null
        val businessMarker = "/business/$businessKey/versions/"
        val startIndex = normalizedUrl.indexOf(businessMarker)
        if (startIndex < 0) {
            return null
        }

        val afterVersionsIndex = startIndex + businessMarker.length
        val tail = normalizedUrl.substring(afterVersionsIndex)
        val pathVersion = tail.substringBefore('/')
        // A blank or null version accepts whatever version the path holds; a path that ends right
        // after "versions/" still yields null.
        val expectedVersion = version?.takeIf { it.isNotBlank() } ?: pathVersion
        if (expectedVersion.isBlank() || pathVersion != expectedVersion) {
            return null
        }
        return normalizedUrl.substring(0, afterVersionsIndex) + "$expectedVersion/"
    }

    private fun normalizeUrlPath(rawUrl: String?): String? {
        if (rawUrl.isNullOrBlank()) {
            return null
        }

        val pathWithoutQuery = rawUrl
            .substringBefore('?')
            .substringBefore('#')
            .removePrefix("file://")

        if (!pathWithoutQuery.startsWith('/')) {
            return null
        }

        return pathWithoutQuery
    }

    private data class Entry(
        val localRoot: String,
        val attribution: OfflinePackageAttribution
    )
}
