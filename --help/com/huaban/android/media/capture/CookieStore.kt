package com.huaban.android.media.capture

/**
 * Gives the Cookie header value for a request URL, or null when none is sent.
 */
fun interface CookieStore {
    fun map(url: String): String?

    fun cookieFor(url: String): String? = map(url)
}
