/*
 * Reads and rewrites the URLs a VideoElement points to: its url and mask, and those of the
 * optional ownMask, filterInfo and customEffect, limited to the ones the block predicate accepts.
 */
@file:JvmName("VideoElementExt")

package com.ixsatix.painter.editor.model.ext

import com.ixsatix.painter.editor.model.clip.VideoElement
import com.ixsatix.painter.editor.util.UrlUtils as UrlFilter

/**
 * 获取视频所有 url
 */
fun VideoElement.getUrls(block: (String) -> Boolean): Set<String> = UrlFilter.filterUrls(hashSetOf(url, mask, ownMask?.url, filterInfo?.url, customEffect?.url), block)

/**
 * 替换视频 url
 */
fun VideoElement.replaceUrls(urlMap: Map<String, String>, block: (String) -> Boolean) {
    // 符合条件的原 url 映射到新 url
    fun getToUrl(originUrl: String?): String? =
        if (originUrl != null && block(originUrl)) urlMap[originUrl] else null

    // A null owner gives a null URL and a null setter, so that pair is skipped. A missing or empty
    // mapped URL leaves the old one in place.
    listOf(
        url to this::setUrl, mask to this::setMask,
        (ownMask?.url to ownMask?.let { o -> o::setUrl }),
        (filterInfo?.url to filterInfo?.let { f -> f::setUrl }),
        (customEffect?.url to customEffect?.let { c -> c::setUrl })
    ).forEach { (originUrl, setter) ->
        val newUrl = getToUrl(originUrl)?.takeIf { it.isNotEmpty() }
        if (newUrl != null) setter?.invoke(newUrl)
    }
}
