package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Either field stays null when the JSON omits it, so callers must check both.
 */
data class GNBShortcutModel(
    @SerializedName("event") val event: String? = null,
    @SerializedName("accelerator") val accelerator: String? = null,
)
