/*
 * Suspends the fragment until the player view model fires one one-shot render callback, storing
 * that callback in renderCall so the caller holds it.
 */
package com.ixsatix.video.clip.template.fragment

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import app.common.log.AppLogger as Logger

/**
 * 挂起函数，等待一次渲染帧回调
 */
private suspend fun GraphicAdaptFragment.renderCallbackOnce(
    renderCall: Ref.ObjectRef<Function1<Long, Unit>?>,
) {
    suspendCancellableCoroutine<Unit> { continuation ->
        renderCall.element = RenderCallback(continuation)
        val playerViewModel = viewModel.playerViewModel
        renderCall.element?.let { playerViewModel.addOneShotCallback(it) }
    }
    // Logged only after the callback has resumed the coroutine.
    Logger.debug("GraphicAdaptFragment", "renderCallbackOnce")
}
