package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Both "list" and "url" are optional; when the key is absent the value stays null.
 */
data class GNBHuaBanMediaChooseResultModel(
    @SerializedName("list") val list: List<GNBHuaBanMediaAssetModel>? = null,
    @SerializedName("type") val type: String,
    @SerializedName("url") val url: String? = null
)
