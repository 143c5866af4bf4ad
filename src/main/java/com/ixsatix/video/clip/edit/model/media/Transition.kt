/*
 * Transition with a numeric type and its own duration; the type is matched to XTransitionType, and
 * black or white color types report a duration of 0.
 */
package com.ixsatix.video.clip.edit.model.media

import androidx.annotation.Keep
import com.ixsatix.xplayer.instruction.XTransitionInstruction.XTransitionType
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Transition(
    val type: Int,
    val selfDuration: Long

) {
    companion object {
        const val MaxDuration: Long = 1000L
    }

    fun getXType(): XTransitionType {
        val xType = XTransitionType.values().find {
            it.value == type
        }
        // Type values with no matching enum entry fall back to COLOR_BLACK, so their duration is 0
        // whatever selfDuration holds.
        return xType ?: XTransitionType.COLOR_BLACK
    }

    val duration: Long
        get() {
            return when (getXType()) {
                XTransitionType.COLOR_BLACK, XTransitionType.COLOR_WHITE -> 0
                else -> selfDuration
            }
        }
}
