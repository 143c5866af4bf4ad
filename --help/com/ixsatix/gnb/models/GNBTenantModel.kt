package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * Any field may be null when its key is absent. expireDate here is a String, while
 * GNBTenantProductModel.expireDate is a numeric timestamp. rawInfo is typed Any?, so Gson fills it
 * with generic maps, lists and numbers, not a typed model.
 */
data class GNBTenantModel(
    /** 企业资料 */
    @SerializedName("company")
    val company: GNBCompanyInfoModel? = null,
    /** 产品信息 */
    @SerializedName("product")
    val product: GNBTenantProductModel? = null,
    @SerializedName("remain_day")
    val remainDay: Number? = null,
    /** 产品是否过期 */
    @SerializedName("is_expired")
    val isExpired: Boolean? = null,
    /** 创建时间 */
    @SerializedName("created_at")
    val createdAt: Number? = null,
    @SerializedName("created_finish_day")
    val createdFinishDay: Number? = null,
    /** 过期日期 */
    @SerializedName("expire_date")
    val expireDate: String? = null,
    @SerializedName("estimated_key")
    val estimatedKey: String? = null,
    /** 权限列表 */
    @SerializedName("rights")
    val rights: List<GNBTenantRightModel>? = null,
    /** 权益不足提示信息 */
    @SerializedName("right_shortage")
    val rightShortage: GNBTenantRightShortageModel? = null,
    @SerializedName("tags")
    val tags: List<GNBTenantTagModel>? = null,
    /** 我在本团队的角色 */
    @SerializedName("member_roles")
    val memberRoles: List<GNBTenantMemberRoleModel>? = null,
    /** 接口原始返回数据 */
    @SerializedName("raw_info")
    val rawInfo: Any? = null,
)
