package com.ixsatix.module.ttxs.imageedit.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JSON key exhibition_name fills name, and a missing pits list stays null.
 */
@Keep
data class PainterSizeConfigBean(
    val id: Long,
    val mark: String,
    @SerializedName("exhibition_name")
    val name: String,
    val extra: String,
    var pits: List<PitData>?
) : Serializable
