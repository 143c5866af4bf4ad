package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a payload missing any key still parses.
 */
data class SubUserInfoModel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("avatar") val avatar: GNBTenantAvatarModel? = null,
    @SerializedName("mobile") val mobile: String? = null
)
