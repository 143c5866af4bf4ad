package com.ixsatix.painter.editor.export

import com.ixsatix.painter.core.paint.ExportCoverConfig

/**
 * Told about a page export while it runs.
 */
interface ExportCallback {
    /** Whether the file comes from the export cache. */
    fun setCached(cached: Boolean)

    /** Progress from 0 to 100. */
    fun onProgress(progress: Int)

    /** The cover drawn over the page, null when none. */
    fun setCoverConfig(config: ExportCoverConfig?)
}
