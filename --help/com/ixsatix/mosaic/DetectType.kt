package com.ixsatix.mosaic

/**
 * What MosaicJni.detect looks for: chat bubbles, or private text (numbers, names, codes).
 */
enum class DetectType {
    CHAT,
    PRIVACY_TEXT
}
