package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin emits a no-arg constructor and Gson leaves keys missing
 * from the JSON as null. The Number fields keep whatever numeric type Gson yields, and rawInfo,
 * typed Any, receives Gson's generic maps, lists and doubles.
 */
data class GNBTenantUserModel(
    @SerializedName("created_at")
    val createdAt: Number? = null,
    @SerializedName("has_org")
    val hasOrg: Boolean? = null,
    @SerializedName("tenant_user_id")
    val tenantUserId: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("mobile_area_code")
    val mobileAreaCode: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("password")
    val password: Boolean? = null,
    @SerializedName("qq")
    val qq: Boolean? = null,
    @SerializedName("role_list")
    val roleList: List<GNBTenantRoleModel>? = null,
    @SerializedName("sdk_user")
    val sdkUser: Boolean? = null,
    @SerializedName("ums_user")
    val umsUser: GNBTenantUmsUserModel? = null,
    @SerializedName("visitor")
    val visitor: Number? = null,
    @SerializedName("wechat")
    val wechat: Boolean? = null,
    @SerializedName("account_type")
    val accountType: Number? = null,
    @SerializedName("avatar")
    val avatar: GNBTenantAvatarModel? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("utm")
    val utm: String? = null,
    @SerializedName("is_individual")
    val isIndividual: Boolean? = null,
    @SerializedName("merge_hb_account")
    val mergeHbAccount: Boolean? = null,
    @SerializedName("sub_user_info")
    val subUserInfo: SubUserInfoModel? = null,
    @SerializedName("raw_info")
    val rawInfo: Any? = null
)
