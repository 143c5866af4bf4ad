package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Gson skips this constructor, so missing keys leave even non-null fields null and defaults
 * unused.
 */
data class GNBHuaBanMediaAssetModel(
    @SerializedName("asset_id") val assetId: String,
    @SerializedName("path") val path: String,
    @SerializedName("type") val type: String,
    @SerializedName("width") val width: Number,
    @SerializedName("height") val height: Number,
    @SerializedName("duration") val duration: Number? = null,
    @SerializedName("cover_path") val coverPath: String? = null,
    @SerializedName("has_audio") val hasAudio: Boolean? = null
)
