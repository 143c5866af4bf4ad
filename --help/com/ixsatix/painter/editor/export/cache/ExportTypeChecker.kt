package com.ixsatix.painter.editor.export.cache

import com.google.gson.Gson
import com.ixsatix.foundations.sdk.core.StringHashUtils
import com.ixsatix.painter.editor.export.PainterInfoExportBean

/**
 * Makes the export cache key of a bean: the MD5 of its JSON. The export folder and the album
 * flag are transient, so the same page and type give one key wherever the file goes.
 */
object ExportTypeChecker {
    fun getCacheKey(bean: PainterInfoExportBean): String = StringHashUtils.convertMd5(Gson().toJson(bean))
}
