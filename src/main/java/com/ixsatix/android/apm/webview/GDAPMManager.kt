/*
 * Debounces load reports for a WebView through one process-wide instance. Each call cancels the
 * previously scheduled task and schedules a new one on a single background thread. After one
 * second, that task looks up painter info for the WebView and passes it to the listener. Calls
 * that arrive closer together than one second therefore produce one report.
 */
package com.ixsatix.android.apm.webview

import android.webkit.WebView
import painter.PainterInfoHelper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import app.common.log.AppLogger as Logger

class GDAPMManager private constructor() {
    companion object {
        val instance: GDAPMManager by lazy { GDAPMManager() }
    }

    interface ProgressListener {
        fun onProgress(progress: Float)
    }

    private val tag = "GDAPMManager"
    /**
     * A single thread means reports run one after another, never on the caller's thread.
     */
    private val executor = Executors.newScheduledThreadPool(1)
    private var pendingTask: ScheduledFuture<*>? = null

    // Cancels any pending report and reports again after one second.
    fun scheduleLoadCheck(webView: WebView, listener: ProgressListener) {
        pendingTask?.cancel(true)
        pendingTask = null
        pendingTask = executor.schedule(Runnable {
            Logger.info(tag, "onProgressChanged() : loaded!")
            PainterInfoHelper.report(PainterInfoHelper.find(webView), listener)
        }, 1L, TimeUnit.SECONDS)
    }



}
