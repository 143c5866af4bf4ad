package com.huaban.android.media.capture

/**
 * Values are referenced by name; renaming one changes its name() and any stored or compared
 * string.
 */
enum class ProgressiveSelectionMode {
    DIRECT,
    PROBE,
    TRANSCODE
}
