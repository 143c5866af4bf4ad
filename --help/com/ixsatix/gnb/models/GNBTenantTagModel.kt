package com.ixsatix.gnb.models

import com.google.gson.annotations.SerializedName

/**
 * An absent key and an explicit JSON null both arrive as null here, so check remain and
 * remainProviderIds before use.
 */
data class GNBTenantTagModel(
    /** 标识 */
    @SerializedName("ident") val ident: Number? = null,
    /** 是否保留 */
    @SerializedName("remain") val remain: Boolean? = null,
    /** 渠道id列表 */
    @SerializedName("remain_provider_ids") val remainProviderIds: List<String>? = null,
    /** 设置标识 */
    @SerializedName("tag_id") val tagId: Number? = null,
    /** 标题 */
    @SerializedName("title") val title: String? = null,
    /** 类型 */
    @SerializedName("type") val type: Number? = null,
)
