package com.ixsatix.video.clip.edit.viewmodel

import com.ixsatix.painter.core.view.DrawCompleteListener

import coroutine.resumeSafely as safeResume

import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes the coroutine suspended in enterReplaceCrop once the layout reports that drawing is
 * complete.
 */
internal class DrawCompleteResumeListener(
    private val continuation: CancellableContinuation<Unit>,
) : DrawCompleteListener {
    override fun onDrawComplete() {
        continuation.safeResume(Unit)
    }
}
