package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so keys absent from the JSON stay null.
 */
data class GNBTenantMemberRoleModel(
    /** 角色描述 */
    @SerializedName("desc")
    val desc: String? = null,
    /** 角色 ID */
    @SerializedName("id")
    val id: String? = null,
    /** 角色名称 */
    @SerializedName("name")
    val name: String? = null,
    /** 角色类型 */
    @SerializedName("role_enum")
    val roleEnum: String? = null,
)
