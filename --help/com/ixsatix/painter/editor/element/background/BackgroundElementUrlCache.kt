package com.ixsatix.painter.editor.element.background

import android.util.LruCache

object BackgroundElementUrlCache {
    /**
     * At most 64 entries. The least recently used are evicted, so an earlier key can later return
     * null.
     */
    private val elementToPathMap by lazy { LruCache<String, String>(64) }

    @JvmStatic
    fun getLocalPath(elementHashCode: String): String? {
        return elementToPathMap[elementHashCode]
    }

    @JvmStatic
    fun putLocalPath(elementHashCode: String, localPath: String) {
        elementToPathMap.put(elementHashCode, localPath)
    }
}
