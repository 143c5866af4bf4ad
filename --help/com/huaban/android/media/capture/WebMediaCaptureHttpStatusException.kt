package com.huaban.android.media.capture

internal class WebMediaCaptureHttpStatusException(
    val statusCode: Int,
    message: String
) : IllegalStateException(message) {

    companion object {
        /**
         * Only 401 and 403 count as auth failures; other 4xx and 5xx codes do not.
         */
        fun isAuthFailureStatus(statusCode: Int): Boolean = statusCode == 401 || statusCode == 403
    }
}
