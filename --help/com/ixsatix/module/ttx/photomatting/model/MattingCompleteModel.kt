package com.ixsatix.module.ttx.photomatting.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field may be null, so callers must null-check each one.
 */
data class MattingCompleteModel(
        @SerializedName("used_count")
        val usedCount: Int? = null,
        @SerializedName("export_permit")
        val exportPermit: String? = null,
        @SerializedName("code")
        val code: Int? = null,
        @SerializedName("message")
        val message: String? = null
) : Serializable
