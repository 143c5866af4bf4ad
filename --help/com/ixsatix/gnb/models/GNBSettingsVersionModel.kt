package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from SerializedName, so renaming a property keeps the wire format.
 */
data class GNBSettingsVersionModel(
    @SerializedName("version") val version: String? = null,
    @SerializedName("upgrade_time") val upgradeTime: String? = null,
    @SerializedName("info") val info: String? = null,
    @SerializedName("is_force") val isForce: Boolean? = null,
)
