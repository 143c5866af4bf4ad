package com.ixsatix.app.platform.gnb.impl

import android.os.Handler
import android.os.Looper
import app.reply.BridgeReply

// 将任务投递到主线程执行
internal val coordinator = NotificationPermissionRequestCoordinator {
    Handler(Looper.getMainLooper()).post { it() }
}

/**
 * The process-wide entry to the notification-permission coordinator: enables, and the results of
 * a permission request whose fragment kept no callback of its own.
 */
internal class MainThreadRunner private constructor() {

    fun handleEnableNotifications(
        callback: (String, String, BridgeReply?) -> Unit,
        currentStatus: () -> String,
        markRequestLaunched: () -> Unit,
        launchRequest: (() -> Unit, () -> Unit, (BridgeReply) -> Unit) -> Unit,
        openSettings: ((String, String, BridgeReply?) -> Unit) -> Unit,
    ) = coordinator.enable(callback, currentStatus, markRequestLaunched, launchRequest, openSettings)

    fun onResult() = coordinator.complete()

    fun onError(error: BridgeReply) = coordinator.completeWithError(error)

    companion object {
        private val instance = MainThreadRunner()

        fun getInstance(): MainThreadRunner = instance
    }
}
