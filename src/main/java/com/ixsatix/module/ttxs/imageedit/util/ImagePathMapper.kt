package com.ixsatix.module.ttxs.imageedit.util

import com.ixsatix.foundations.sdk.core.ImageUtils2

/** The picked media as the Flutter collage editor reads them: each path with its type. */
object ImagePathMapper {

    /** "video" for a video file, else "image". */
    @JvmStatic
    fun resolveType(path: String): String = if (ImageUtils2.isVideo(path)) "video" else "image"

    /** One {"path", "type"} map a path, in order. */
    @JvmStatic
    fun toPathMaps(paths: List<String>): List<Map<String, String>> =
        paths.map { mapOf("path" to it, "type" to resolveType(it)) }
}
