@file:JvmName("WebBlankControlServiceKt")

package com.ixsatix.webcontainer.services.monitor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * repeatMillis <= 0 时只执行一次 action，否则延迟 delayMillis 后按 repeatMillis 周期执行
 */
fun CoroutineScope.launchTicker(
    delayMillis: Long,
    repeatMillis: Long,
    action: suspend () -> Unit
): Deferred<Unit> {
    return async {
        // With repeatMillis <= 0, action runs once at once and delayMillis is ignored.
        if (repeatMillis <= 0) {
            action()
        } else {
            delay(delayMillis)
            // Cancelling stops the loop, also while it waits, because delay can be cancelled.
            while (isActive) {
                action()
                delay(repeatMillis)
            }
        }
    }
}
