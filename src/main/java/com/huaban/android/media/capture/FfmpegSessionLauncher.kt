package com.huaban.android.media.capture

import com.arthenica.ffmpegkit.c_2

/** 通过 FFmpeg 会话异步执行命令，完成时回调 [completed]。 */
object FfmpegSessionLauncher : CaptureSession {
    override fun open(command: String, completed: () -> Unit): CaptureHandle {
        // The cast throws ClassCastException if the returned object is not an n.g.
        val session = c_2.a.c(command) { completed() } as n.g
        return CaptureHandle(
            timeout = session.c(),
            succeeded = { session.f()?.let { n.f.b.a(it) } == true },
        )
    }

    override fun setTimeout(timeout: Long) {
        c_2.a.a(timeout)
    }
}
