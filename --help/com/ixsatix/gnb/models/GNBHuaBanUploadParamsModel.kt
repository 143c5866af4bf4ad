package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * JSON keys stay snake_case, so renaming a property leaves its JSON key unchanged.
 */
data class GNBHuaBanUploadParamsModel(
    @SerializedName("asset_id") val assetId: String,
    @SerializedName("path") val path: String,
    @SerializedName("type") val type: String
)
