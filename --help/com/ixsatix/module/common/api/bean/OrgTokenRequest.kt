package com.ixsatix.module.common.api.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * dir and format use their property names as JSON keys; only contentId is renamed.
 */
@Keep
data class OrgTokenRequest(
        @SerializedName("content_id") val contentId: Long? = null,
        val dir: String? = null,
        val format: String = ""
)
