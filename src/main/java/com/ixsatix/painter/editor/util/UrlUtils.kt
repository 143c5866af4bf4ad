package com.ixsatix.painter.editor.util

import com.ixsatix.gdstorage.GDFileStorage

/**
 * Tells local paths from remote urls and collects or swaps an element's image urls.
 */
object UrlUtils {

    @JvmStatic
    fun isRemoteUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://") || url.startsWith("https://") || isSchemeRelative(url))

    @JvmStatic
    fun isRemotePath(url: String?): Boolean = isRemoteUrl(url)

    @JvmStatic
    fun isOnline(url: String?): Boolean = isRemoteUrl(url)

    /** A remote url, or a file fetched from one into the app's file store (its local copy). */
    @JvmStatic
    fun isNetwork(url: String?): Boolean = isRemoteUrl(url) ||
        url != null && listOf(true, false).any { url.startsWith(GDFileStorage.getStorageRootDir(it, false)) }

    @JvmStatic
    fun isUrl(url: String?): Boolean = isRemoteUrl(url)

    /**
     * A non-empty path that is no remote url: a file path, file:// or content:// uri.
     */
    @JvmStatic
    fun isLocalPath(url: String?): Boolean = !url.isNullOrEmpty() && !isRemoteUrl(url) && !url.startsWith("data:")

    @JvmStatic
    fun isLocal(url: String?): Boolean = isLocalPath(url)

    @JvmStatic
    fun isLocalUrl(url: String?): Boolean = isLocalPath(url)

    @JvmStatic
    fun isSchemeRelative(url: String?): Boolean = url != null && url.startsWith("//")

    @JvmStatic
    fun filterUrls(urls: Collection<String?>, block: (String) -> Boolean): Set<String> =
        urls.filterNotNull().filter { it.isNotEmpty() && block(it) }.toHashSet()

    @JvmStatic
    fun collectUrls(url: String?, block: (String) -> Boolean): MutableSet<String> =
        filterUrls(listOf(url), block).toHashSet()

    @JvmStatic
    fun getUrls(url: String?, block: (String) -> Boolean): MutableSet<String> = collectUrls(url, block)

    /**
     * Swaps the element's url (its getUrl/setUrl pair) for its value in the map when the url
     * passes the predicate.
     */
    @JvmStatic
    fun replaceUrls(element: Any, urlMap: Map<String, String>, block: (String) -> Boolean) {
        val url = element.javaClass.getMethod("getUrl").invoke(element) as? String ?: return
        if (!block(url)) return
        val newUrl = urlMap[url]?.takeIf { it.isNotEmpty() } ?: return
        element.javaClass.getMethod("setUrl", String::class.java).invoke(element, newUrl)
    }

    @JvmStatic
    fun replaceUrl(element: Any, urlMap: Map<String, String>, block: (String) -> Boolean) =
        replaceUrls(element, urlMap, block)
}
