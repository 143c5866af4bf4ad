package com.ixsatix.weboffline

import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

object MimeTypeResolver {

    fun getMimeType(file: File): String {
        // Web asset types are fixed here rather than read from the platform table. Unknown
        // extensions fall back to octet-stream. For example, "app.JS" gives text/javascript.
        return when (file.extension.lowercase(Locale.ROOT)) {
            "html", "htm" -> "text/html"
            "js", "mjs" -> "text/javascript"
            "css" -> "text/css"
            "json" -> "application/json"
            "svg" -> "image/svg+xml"
            "wasm" -> "application/wasm"
            else -> MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.extension.lowercase(Locale.ROOT))
                ?: "application/octet-stream"
        }
    }
}
