/*
 * Resumes a cancellable coroutine when the preview-area transition ends or is cancelled, first
 * asking the preview area to lay out again.
 */
package com.ixsatix.video.clip.template.fragment

import androidx.transition.Transition
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import app.common.log.AppLogger as Logger

private class PreviewMarginTransitionListener(
    private val fragment: GraphicAdaptFragment,
    private val continuation: CancellableContinuation<Unit>
) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {
    }

    override fun onTransitionEnd(transition: Transition) {
        fragment.binding.previewArea.requestLayout()
        Logger.debug("ModeChangeDebug", "[changeEditMode] preview area transition over")
        // The isActive check keeps a repeated end call, or one after cancellation, from resuming
        // the continuation again.
        if (continuation.isActive) continuation.resume(Unit)
    }

    override fun onTransitionCancel(transition: Transition) {
        // Cancel is handled as an end, so the waiting coroutine continues either way.
        onTransitionEnd(transition)
    }

    override fun onTransitionPause(transition: Transition) {
    }

    override fun onTransitionResume(transition: Transition) {
    }
}
