package com.huaban.android.media.capture

/**
 * The DASH track a segment belongs to.
 */
enum class DashSource {
    VIDEO,
    AUDIO,
}
