/*
 * Adapts a cancellable continuation to a render callback that takes a Long time, ignores it, and
 * resumes the continuation through ContinuationResumer.
 */
package com.ixsatix.video.clip.template.fragment

import coroutine.ContinuationResumer
import kotlinx.coroutines.CancellableContinuation
import app.common.log.AppLogger as Logger

/**
 * 收到渲染回调后恢复等待中的协程
 */
internal class RenderCallback(
    private val continuation: CancellableContinuation<Unit>
) : Function1<Long, Unit> {
    override fun invoke(time: Long) {
        Logger.debug("ModeChangeDebug", "[changeEditMode] render callback received")
        ContinuationResumer.resumeSafely(continuation, Unit)
    }
}
