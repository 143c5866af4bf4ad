package model

import kotlin.math.roundToLong

/**
 * The used part of a clip's source: start and end as fractions (0..1) of duration, in ms. The clip
 * panels compare the range a clip entered with to the one it leaves with.
 */
data class TimeRange2(
    var start: Float = 0f,
    var end: Float = 0f,
    var duration: Long = 0L,
) {
    /** The used part's length in ms. */
    val length: Long
        get() = ((end - start) * duration).roundToLong()
}
