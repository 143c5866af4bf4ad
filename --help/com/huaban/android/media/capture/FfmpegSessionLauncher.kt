package com.huaban.android.media.capture

import com.arthenica.ffmpegkit.FFmpegKit
import app.ffmpeg.ReturnCode

/** 通过 FFmpeg 会话异步执行命令，完成时回调 [completed]。 */
object FfmpegSessionLauncher : CaptureSession {
    override fun open(command: String, completed: () -> Unit): WebMediaCaptureFFmpegSession {
        val session = FFmpegKit.executeAsync(command) { completed() }
        return WebMediaCaptureFFmpegSession(
            sessionId = session.sessionId,
            succeeded = { ReturnCode.isSuccess(session.returnCode) },
        )
    }

    override fun setTimeout(sessionId: Long) {
        FFmpegKit.cancel(sessionId)
    }
}
