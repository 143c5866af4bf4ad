package com.huaban.android.view

import java.net.URI

object XhsLinkUrlUpgrader {
    fun upgradeToHttps(url: String): String {
        // A string that URI cannot parse is returned unchanged.
        val uri = runCatching { URI(url) }.getOrNull() ?: return url
        val scheme = uri.scheme
        val host = uri.host

        // A null scheme or host fails these checks, so the input comes back as given.
        if (!scheme.equals("http", ignoreCase = true) || !isXhsLinkHost(host)) {
            return url
        }

        return runCatching {
            URI(
                "https",
                uri.userInfo,
                uri.host,
                uri.port,
                uri.path,
                uri.query,
                uri.fragment
            ).toASCIIString()
        }.getOrElse { url }
    }

    private fun isXhsLinkHost(host: String?): Boolean {
        val normalizedHost = host?.lowercase() ?: return false
        // Matches the domain itself and its subdomains, but not names like "notxhslink.cn".
        return normalizedHost == "xhslink.cn" || normalizedHost.endsWith(".xhslink.cn")
    }
}
