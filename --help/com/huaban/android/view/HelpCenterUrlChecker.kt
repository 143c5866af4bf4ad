package com.huaban.android.view

import java.net.URI
import java.net.URLDecoder

object HelpCenterUrlChecker {
    fun isHelpCenterUrl(url: String?): Boolean = isTrustedUrl(url, "", "/help-center/category/huaban")

    fun isWebPluginAllowed(
        hostPageUrl: String?,
        topPageUrl: String?,
        iframeUrl: String?,
        isAndroidWebView: Boolean,
    ): Boolean = isAndroidWebView &&
        isHelpCenterUrl(hostPageUrl) &&
        isHelpCenterUrl(topPageUrl) &&
        isTrustedUrl(iframeUrl, "", "/im_client/") &&
        try {
            iframeUrl!!.queryPairs().filter { it.first == "web_plugin_id" }.map { it.second } == listOf("")
        } catch (_: Throwable) {
            false
        }

    private fun isTrustedUrl(url: String?, expectedHost: String, expectedPath: String): Boolean = try {
        val uri = requireNotNull(url).let(::URI)
        uri.scheme == "https" &&
            uri.host == expectedHost &&
            uri.rawPath == expectedPath &&
            uri.rawUserInfo == null &&
            (uri.port == -1 || uri.port == 443)
    } catch (_: Throwable) {
        false
    }

    private fun String.queryPairs(): List<Pair<String, String>> = (URI(this).rawQuery ?: "")
        .split(*charArrayOf())
        .map { pair ->
            pair.split(*charArrayOf(), limit = 2).let { parts ->
                URLDecoder.decode(parts[0], "UTF-8") to
                    URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
            }
        }
}
