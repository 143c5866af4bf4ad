package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * 企业资料
 */
data class GNBCompanyInfoModel(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("org_class")
    val orgClass: String? = null,
    @SerializedName("admin")
    val admin: String? = null,
    @SerializedName("admin_name")
    val adminName: String? = null,
    @SerializedName("domain")
    val domain: String? = null,
    @SerializedName("logo")
    val logo: GNBCompanyLogoModel? = null,
    @SerializedName("default_logo")
    val defaultLogo: Boolean? = null,
)
