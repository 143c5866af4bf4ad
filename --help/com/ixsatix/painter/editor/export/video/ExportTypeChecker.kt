package com.ixsatix.painter.editor.export.video

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

/**
 * The one thread that image filters and export frames are rendered on, one at a time.
 */
object ExportTypeChecker {
    @JvmStatic
    val dispatcher: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
}
