package com.ixsatix.foundations.framework.filters

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson fills name from the JSON key exhibition_name; pits may be null when absent.
 */
@Keep
data class UIConfigBean(
    val id: Long,
    val mark: String,
    @SerializedName("exhibition_name") val name: String,
    val extra: String,
    var pits: List<PitData>?
) : Serializable
