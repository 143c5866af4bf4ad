/*
 * One time point with an optional CheckpointType, which stays null when omitted.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Checkpoint(val time: Long, val type: CheckpointType? = null)
