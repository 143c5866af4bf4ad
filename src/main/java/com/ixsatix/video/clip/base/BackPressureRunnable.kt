/*
 * Throttles an action: tryTrigger runs the lambda at once, then ignores later calls until a
 * coroutine launched in scope clears the flag after delayMillis.
 */
package com.ixsatix.video.clip.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.common.log.AppLogger as Logger

class BackPressureRunnable(private val delayMillis: Long?, private val scope: CoroutineScope) {
    private var canTrigger : Boolean = true


    fun tryTrigger(triggerLogic: () -> Unit) {
        if (canTrigger) {
            triggerLogic.invoke()
            Logger.log("BackPressRunnable", "triggerLogic")
            canTrigger = false
            scope.launch {
                // With a null delay, the flag is cleared as soon as the launched coroutine runs.
                delayMillis?.let { delay(it) }
                canTrigger = true
            }
        }
    }
}
