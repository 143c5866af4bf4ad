package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * 租户头像信息
 */
data class GNBTenantAvatarModel(

    @SerializedName("url")
    val url: String? = null,

    @SerializedName("height")
    val height: Number? = null,

    @SerializedName("width")
    val width: Number? = null
)
