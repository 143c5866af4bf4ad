package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a missing JSON key stays null; the Number
 * fields hold whatever numeric type Gson produces.
 */
data class GNBTenantUmsUserModel(
    @SerializedName("ums_id")
    val umsId: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("app")
    val app: String? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("expires_at")
    val expiresAt: Number? = null,
    @SerializedName("is_actived")
    val isActived: Boolean? = null,
    @SerializedName("is_expired")
    val isExpired: Boolean? = null,
    @SerializedName("is_free")
    val isFree: Boolean? = null,
    @SerializedName("level")
    val level: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("version")
    val version: Number? = null,
    @SerializedName("vip_id")
    val vipId: Number? = null
)
