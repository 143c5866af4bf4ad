package com.huaban.android.util

/**
 * Finds a web link in pasted text.
 */
object UrlExtractor {
    private val URL = Regex("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+")

    /** The text's first http(s) link, null when it holds none. */
    fun extractUrl(text: String?): String? = text?.let { URL.find(it)?.value }
}
