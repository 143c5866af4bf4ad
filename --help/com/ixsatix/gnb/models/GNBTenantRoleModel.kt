package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Properties may be renamed in Kotlin, but each SerializedName key must keep matching the JSON
 * field name.
 */
data class GNBTenantRoleModel(
    /** 角色id */
    @SerializedName("role_id") val roleId: Number? = null,
    /** 角色名称 */
    @SerializedName("name") val name: String? = null,
    /** 角色描述 */
    @SerializedName("desc") val desc: String? = null,
    /** 角色枚举 */
    @SerializedName("role_enum") val roleEnum: String? = null,
)
