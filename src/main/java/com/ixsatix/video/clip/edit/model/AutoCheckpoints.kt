/*
 * Holds two lists of time values, beats and onsets, which Moshi reads and writes as JSON.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AutoCheckpoints(val beats: List<Long>, val onsets: List<Long>)
