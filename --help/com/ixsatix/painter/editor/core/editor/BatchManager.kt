package com.ixsatix.painter.editor.core.editor

/**
 * Batch edits over the pages of a multi-page design; paused, edits go to the current page only.
 */
class BatchManager(private val multiLayout: () -> Boolean) {

    private var paused = false

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    /**
     * Whether an edit is to be applied to every page.
     */
    fun isBatchEnabled(): Boolean = !paused && multiLayout()
}
