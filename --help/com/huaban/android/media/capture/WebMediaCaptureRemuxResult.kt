package com.huaban.android.media.capture

/**
 * CANCELLED and TIMED_OUT are kept apart from FAILED.
 */
enum class WebMediaCaptureRemuxResult {
    SUCCESS,
    FAILED,
    CANCELLED,
    TIMED_OUT
}
