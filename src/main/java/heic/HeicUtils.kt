package heic

import java.util.Locale

object HeicUtils {

    /**
     * Whether the path or URL names a HEIC/HEIF image by its extension (a URL's query left out).
     */
    fun isHeic(url: String): Boolean {
        val name = url.substringBefore('?').lowercase(Locale.US)
        return name.endsWith(".heic") || name.endsWith(".heif")
    }
}
