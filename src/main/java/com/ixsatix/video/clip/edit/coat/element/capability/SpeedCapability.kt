package com.ixsatix.video.clip.edit.coat.element.capability

/**
 * A coat whose media plays at a speed factor (1 = as recorded).
 */
interface SpeedCapability {
    var speed: Float
}
