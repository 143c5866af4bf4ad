/*
 * Resumes a suspended coroutine with Unit when run, logging that the preview area transition has
 * ended.
 */
package com.ixsatix.video.clip.template.fragment

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import app.common.log.AppLogger as Logger

private class GoTransitionRunnable(
    private val continuation: Continuation<Unit>
) : Runnable {
    override fun run() {
        Logger.debug("ModeChangeDebug", "[changeEditMode] preview area transition over")
        continuation.resume(Unit)
    }
}
