package com.ixsatix.app.platform.gnb.impl

import app.reply.BridgeReply

/**
 * Runs notification-permission enables on the main thread. Enables that arrive while a request is
 * in flight join it and share its result. A dispatchOnMain that returns false or throws means
 * nothing was posted.
 */
internal class NotificationPermissionRequestCoordinator(
    private val dispatchOnMain: (() -> Unit) -> Boolean,
) {
    private data class PendingEnable(
        val callback: (String, String, BridgeReply?) -> Unit,
        val currentStatus: () -> String,
        val markRequestLaunched: () -> Unit,
        val launchRequest: (
            markLaunched: () -> Unit,
            complete: () -> Unit,
            completeWithError: (BridgeReply) -> Unit,
        ) -> Unit,
        val openSettings: ((String, String, BridgeReply?) -> Unit) -> Unit,
    )

    /**
     * Guards every mutable field below. Callbacks are always invoked outside it.
     */
    private val lock = Any()
    private var requestInFlight = false
    private var drainScheduled = false
    /**
     * Set only by the enable that launched the request. It is read once when that request
     * finishes, to report the status after the prompt.
     */
    private var currentStatusReader: (() -> String)? = null
    private val callbacks = ArrayList<(String, String, BridgeReply?) -> Unit>()
    private val pendingEnables = ArrayList<PendingEnable>()

    /**
     * Swallows callback exceptions so one failing callback cannot stop the rest from being
     * notified.
     */
    private fun notifyCallback(
        callback: (String, String, BridgeReply?) -> Unit,
        status: String,
        outcome: String,
        error: BridgeReply?,
    ) {
        try {
            callback(status, outcome, error)
        } catch (e: RuntimeException) {
        }
    }

    fun enable(
        callback: (String, String, BridgeReply?) -> Unit,
        currentStatus: () -> String,
        markRequestLaunched: () -> Unit,
        launchRequest: (
            markLaunched: () -> Unit,
            complete: () -> Unit,
            completeWithError: (BridgeReply) -> Unit,
        ) -> Unit,
        openSettings: ((String, String, BridgeReply?) -> Unit) -> Unit,
    ) {
        val pendingEnable =
            PendingEnable(
                callback = callback,
                currentStatus = currentStatus,
                markRequestLaunched = markRequestLaunched,
                launchRequest = launchRequest,
                openSettings = openSettings,
            )
        // Only one drain is posted to the main thread at a time.
        val shouldSchedule =
            synchronized(lock) {
                // Queued before the flag check, so a drain that is scheduled but has not yet run
                // still picks this entry up.
                pendingEnables += pendingEnable
                if (drainScheduled) {
                    false
                } else {
                    drainScheduled = true
                    true
                }
            }
        if (!shouldSchedule) return

        val posted =
            try {
                dispatchOnMain { drainEnables() }
            } catch (e: RuntimeException) {
                false
            }
        // Nothing will drain the queue. The flag is reset so a later enable can schedule again,
        // and every queued enable fails, including ones other threads added meanwhile.
        if (!posted) {
            val failedEnables =
                synchronized(lock) {
                    drainScheduled = false
                    pendingEnables.toList().also { pendingEnables.clear() }
                }
            val error =
                BridgeReply("无法切换到主线程发起通知权限请求")
            failedEnables.forEach {
                notifyCallback(it.callback, "notDetermined", "none", error)
            }
        }
    }

    /**
     * Passed to launchRequest and may be called from any thread. If posting fails, joined
     * callbacks still receive an error.
     */
    fun complete() {
        val posted =
            try {
                dispatchOnMain { finishRequest(null) }
            } catch (e: RuntimeException) {
                false
            }
        if (!posted) {
            failPendingCallbacks(
                BridgeReply("无法切换到主线程完成通知权限请求"),
            )
        }
    }

    fun completeWithError(error: BridgeReply) {
        val posted =
            try {
                dispatchOnMain { finishRequest(error) }
            } catch (e: RuntimeException) {
                false
            }
        if (!posted) {
            failPendingCallbacks(
                BridgeReply("无法切换到主线程完成通知权限请求"),
            )
        }
    }

    private fun drainEnables() {
        val pendingEnables =
            synchronized(lock) {
                // Cleared before the entries run, so enables arriving during this drain schedule a
                // new one rather than being stranded.
                drainScheduled = false
                pendingEnables.toList().also { pendingEnables.clear() }
            }
        pendingEnables.forEach {
            try {
                enableOnMain(
                    callback = it.callback,
                    currentStatus = it.currentStatus,
                    markRequestLaunched = it.markRequestLaunched,
                    launchRequest = it.launchRequest,
                    openSettings = it.openSettings,
                )
            } catch (e: RuntimeException) {
            }
        }
    }

    private fun enableOnMain(
        callback: (String, String, BridgeReply?) -> Unit,
        currentStatus: () -> String,
        markRequestLaunched: () -> Unit,
        launchRequest: (
            markLaunched: () -> Unit,
            complete: () -> Unit,
            completeWithError: (BridgeReply) -> Unit,
        ) -> Unit,
        openSettings: ((String, String, BridgeReply?) -> Unit) -> Unit,
    ) {
        var statusSnapshot = "notDetermined"
        var actionSnapshot = "none"
        var synchronousReadError: BridgeReply? = null
        var shouldLaunch = false
        // The status check and setting requestInFlight happen under one lock, so two enables
        // cannot both launch.
        synchronized(lock) {
            if (requestInFlight) {
                // Join the request that is already running.
                callbacks += callback
            } else {
                try {
                    statusSnapshot = currentStatus()
                    actionSnapshot = NotificationPermissionHelper.resolveRequestAction(statusSnapshot)
                    // Only "requested" creates in-flight state. Other actions answer just this
                    // callback.
                    if (actionSnapshot == "requested") {
                        requestInFlight = true
                        callbacks += callback
                        currentStatusReader = currentStatus
                    }
                } catch (e: RuntimeException) {
                    synchronousReadError =
                        BridgeReply(
                            e.message ?: "读取通知权限状态失败",
                        )
                }
                // Set on read failure too, so the error branch below answers this callback.
                // requestInFlight stays false.
                shouldLaunch = true
            }
        }

        if (!shouldLaunch) return

        synchronousReadError?.let { error ->
            callback(statusSnapshot, "none", error)
            return
        }

        when (actionSnapshot) {
            "requested" -> {
                // Per-request flag. It makes markRequestLaunched fire at most once, and never
                // after the request has finished.
                var requestStarted = false
                // Marks the request as launched at most once while it is still in flight.
                val markLaunchOnce: () -> Unit = {
                    val shouldMark =
                        synchronized(lock) {
                            if (!requestInFlight || requestStarted) {
                                false
                            } else {
                                requestStarted = true
                                true
                            }
                        }
                    if (shouldMark) {
                        markRequestLaunched()
                    }
                }
                try {
                    launchRequest(
                        markLaunchOnce,
                        ::complete,
                        ::completeWithError,
                    )
                } catch (e: RuntimeException) {
                    // A synchronous launch failure goes through completeWithError so joined
                    // callbacks are answered as well.
                    completeWithError(
                        BridgeReply(
                            e.message ?: "发起通知权限请求失败",
                        ),
                    )
                }
            }

            "openedSettings" -> {
                openSettings(callback)
            }

            else -> {
                callback(statusSnapshot, "none", null)
            }
        }
    }

    private fun finishRequest(error: BridgeReply?) {
        val (snapshots, statusReader) =
            synchronized(lock) {
                // A second completion, or one after failPendingCallbacks, is ignored, so each
                // callback fires at most once.
                if (!requestInFlight) return
                requestInFlight = false
                val pendingCallbacks = callbacks.toList().also { callbacks.clear() }
                val reader = currentStatusReader
                currentStatusReader = null
                pendingCallbacks to reader
            }

        var finalError = error
        val finalStatus =
            try {
                requireNotNull(statusReader).invoke()
            } catch (e: RuntimeException) {
                // An error passed in by the caller takes precedence over a status-read error.
                if (finalError == null) {
                    finalError = BridgeReply(e.message ?: "读取通知权限状态失败")
                }
                "notDetermined"
            }

        // "requested" only when both the request and the status read succeeded. With an error, the
        // status is still the freshly read value.
        val outcome = if (finalError == null) "requested" else "none"
        snapshots.forEach { callback ->
            notifyCallback(callback, finalStatus, outcome, finalError)
        }
    }

    /**
     * Used when finishing cannot reach the main thread. The status reader is not invoked, and
     * "notDetermined" is reported.
     */
    private fun failPendingCallbacks(error: BridgeReply) {
        val snapshots =
            synchronized(lock) {
                if (!requestInFlight) return
                requestInFlight = false
                callbacks.toList().also {
                    callbacks.clear()
                    currentStatusReader = null
                }
            }
        snapshots.forEach { callback ->
            notifyCallback(
                callback,
                "notDetermined",
                "none",
                error,
            )
        }
    }
}
