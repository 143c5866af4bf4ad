package com.ixsatix.module.ttx.photomosaic

import android.graphics.RectF

/**
 * What the AI mosaic recognition reports: the chat areas first, then all areas found, then the end.
 */
interface RecognizeCallback {
    fun onChatDetected(chatRectFs: List<RectF>)

    fun onTotalDetected(totalDetectRectFs: List<RectF>)

    fun onComplete()
}
