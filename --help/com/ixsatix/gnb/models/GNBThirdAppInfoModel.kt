package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Missing keys deserialize to null, so isDefault can be null rather than false.
 */
data class GNBThirdAppInfoModel(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("is_default")
    val isDefault: Boolean? = null,
)
