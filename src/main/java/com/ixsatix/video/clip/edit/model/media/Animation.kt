/*
 * Holds one integer animation type as a Moshi-serializable value, with a fixed maximum duration of
 * 500.
 */
package com.ixsatix.video.clip.edit.model.media

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
@Deprecated("Not in use")
data class Animation(
        val type: Int
) {
    companion object {
        const val MaxDuration: Long = 500
    }
}
