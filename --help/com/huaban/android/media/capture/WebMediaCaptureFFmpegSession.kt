package com.huaban.android.media.capture

data class WebMediaCaptureFFmpegSession(
    val sessionId: Long,
    val succeeded: () -> Boolean,
)
