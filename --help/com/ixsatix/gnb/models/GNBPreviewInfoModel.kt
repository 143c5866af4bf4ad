package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Preview image; extends holds further previews of this same shape, nested recursively.
 */
data class GNBPreviewInfoModel(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("width")
    val width: Number? = null,
    @SerializedName("height")
    val height: Number? = null,
    @SerializedName("extends")
    val extends: List<GNBPreviewInfoModel>? = null
)
