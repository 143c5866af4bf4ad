package com.ixsatix.painter.editor.util

import com.ixsatix.foundations.framework.application.IxsatixApplication
import java.io.File

/**
 * The folder of the editor's generated images (backgrounds, composites) in the app's cache.
 */
object ImageCacheDir {
    /**
     * The folder's path ending with a separator, so that callers append file names.
     */
    @JvmField
    val PATH: String = File(IxsatixApplication.getContext().cacheDir, "painter_images").apply { mkdirs() }.absolutePath + File.separator

    @JvmField
    val CACHE_PATH: String = PATH
}
