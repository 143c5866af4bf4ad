package com.ixsatix.module.common.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a missing "source_id" or "src" arrives as null.
 */
data class ChangeFontModel(
        @SerializedName("dest") val dest: String?,
        @SerializedName("font") val font: Font?,
        @SerializedName("font_id") val fontId: String?,
        @SerializedName("source_id") val sourceId: String,
        @SerializedName("src") val src: String
)
